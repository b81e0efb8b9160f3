/*
 * Places a bubble of the given type at a grid cell if that cell is empty, then updates the board's
 * bookkeeping and refreshes the board.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.math.Vector2;

class PlaceTileTask implements Runnable {
    final BoardScreen owner;
    final GridPos gridPos;
    final BubbleType piece;

    PlaceTileTask(BoardScreen owner, GridPos gridPos, BubbleType piece) {
        this.owner = owner;
        this.gridPos = gridPos;
        this.piece = piece;
    }

    @Override
    public void run() {
        int row = this.gridPos.row;
        int column = this.gridPos.column;
        // If the cell is already occupied the task does nothing, so an existing bubble is never
        // overwritten.
        if (owner.board.grid[row][column] == null) {
            Vector2 position = GridMath.gridToWorld(row, column);
            Bubble cell = BoardScreen.spawnBubble(piece, position);
            owner.board.grid[row][column] = cell;
            owner.board.grid[row][column].setGridPosition(row, column);
            owner.ballLayer.addActor(cell);
            owner.onBubblePlaced(cell);
            // lastRow only grows here, to the highest row placed so far.
            if (row > owner.board.lastRow) {
                owner.board.lastRow = row;
            }
            // Each basic type is added to activeTypes only once.
            if (piece.isBasic() && !owner.activeTypes.contains(piece)) {
                owner.activeTypes.add(piece);
            }
            // This runs last so that the refresh sees the new cell in the grid.
            owner.refreshBoard();
        }
    }
}
