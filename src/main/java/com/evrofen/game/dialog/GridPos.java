package com.evrofen.game.dialog;

/**
 * A cell of the bubble grid.
 */
public class GridPos {
    /**
     * No equals or hashCode is defined, so two positions of one cell are different keys.
     */
    public int row;
    public int column;

    public GridPos(int row, int column) {
        this.row = row;
        this.column = column;
    }
}
