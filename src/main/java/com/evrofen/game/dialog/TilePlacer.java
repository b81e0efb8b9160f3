/*
 * Places a bubble into grid cell [row][column] once level data is ready. It removes and releases
 * any bubble already in the cell, moves the tile from fromLayer to ballLayer, records it in the
 * grid, and registers a new basic type. It then animates the landing, notifies the board, raises
 * lastRow when needed and refreshes the board.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.math.Vector2;

class TilePlacer implements Runnable {

    final BoardScreen board;
    final int row;
    final int column;
    final Bubble tile;
    final Vector2 position;

    TilePlacer(BoardScreen board, int row, int column, Bubble tile, Vector2 position) {
        this.board = board;
        this.row = row;
        this.column = column;
        this.tile = tile;
        this.position = position;
    }

    @Override
    public void run() {
        // With no level data, or data that is not ready, the run returns and the tile stays where
        // it is.
        if (board.board.levelData == null || !board.board.levelData.isReady()) {
            return;
        }
        // Any bubble already in the cell is removed from its parent and released before the new
        // tile takes the cell.
        Bubble existing = board.board.grid[row][column];
        if (existing != null) {
            existing.remove();
            existing.release();
        }
        board.fromLayer.removeActor(tile);
        board.ballLayer.addActor(tile);
        tile.setGridPosition(row, column);
        board.board.grid[row][column] = tile;
        BubbleType type = tile.getType();
        // The contains check keeps each basic type in activeTypes only once.
        if (type.isBasic() && !board.activeTypes.contains(type)) {
            board.activeTypes.add(type);
        }
        BoardScreen.animateLanding(tile, position);
        board.onBubblePlaced(tile);
        // lastRow only grows. With lastRow 5, row 7 sets it to 7, and row 3 leaves it at 5.
        if (row > board.board.lastRow) {
            board.board.lastRow = row;
        }
        board.refreshBoard();
    }
}
