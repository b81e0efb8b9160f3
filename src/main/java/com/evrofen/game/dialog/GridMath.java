package com.evrofen.game.dialog;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * The level's hex grid. Every row has BubbleBoard.maxCols cells; odd rows sit half a ball to the
 * right, and rows are a ball's hex height apart downwards from the top wall (BoardScreen.worldHeight).
 * Positions are ball centres in the level's world (its 540 x 960 stage).
 */
public class GridMath {
    public static float rowHeight() {
        // Rows of touching circles in a hex packing are diameter * sqrt(3)/2 apart; a diameter of
        // 60 gives about 51.96.
        return BoardScreen.ballDiameter * 0.8660254f;
    }

    public static Vector2 gridToWorld(int row, int col) {
        // Odd rows add one radius: row 1, column 0 lies one full diameter from the left edge.
        float x = BoardScreen.ballRadius + col * BoardScreen.ballDiameter + (row % 2 == 1 ? BoardScreen.ballRadius : 0f);
        return new Vector2(x, BoardScreen.worldHeight - BoardScreen.ballRadius - row * rowHeight());
    }

    /** The cell whose centre is nearest to (x, y), kept inside the grid's columns and below row 0. */
    public static GridPos worldToGrid(float x, float y) {
        // Points above the top wall land in row 0; row has no upper limit.
        int row = Math.max(0, MathUtils.round((BoardScreen.worldHeight - BoardScreen.ballRadius - y) / rowHeight()));
        float shift = row % 2 == 1 ? BoardScreen.ballRadius : 0f;
        // The column is rounded using the shift of the row already chosen, so the nearest cell is
        // found row first.
        int col = MathUtils.round((x - BoardScreen.ballRadius - shift) / BoardScreen.ballDiameter);
        return new GridPos(row, MathUtils.clamp(col, 0, BubbleBoard.maxCols - 1));
    }

    /** The up to six cells touching (row, col) inside rows 0..rows-1. */
    public static Array<GridPos> neighbours(int row, int col, int rows) {
        Array<GridPos> out = new Array<GridPos>(6);
        // On odd rows the cells above and below are col and col+1, on even rows col-1 and col; for
        // row 2, col 3 the upper pair is (1,2) and (1,3).
        int shift = row % 2 == 1 ? 0 : -1;
        int[][] cells = { { row, col - 1 }, { row, col + 1 }, { row - 1, col + shift }, { row - 1, col + shift + 1 },
                { row + 1, col + shift }, { row + 1, col + shift + 1 } };
        for (int[] c : cells) {
            // The row bound is exclusive: row rows-1 is the last one kept.
            if (c[0] >= 0 && c[0] < rows && c[1] >= 0 && c[1] < BubbleBoard.maxCols) {
                out.add(new GridPos(c[0], c[1]));
            }
        }
        return out;
    }
}
