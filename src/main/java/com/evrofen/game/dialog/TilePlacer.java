package com.evrofen.game.dialog;

import com.badlogic.gdx.math.Vector2;

/**
 * Places a bubble at grid (row, column), moving it from fromLayer to toLayer and updating board
 * state.
 */
class TilePlacer implements Runnable {

    final BoardScreen board;
    final int row;
    final int column;
    final Bubble tile;
    final Vector2 position;

    TilePlacer(BoardScreen board, int i, int j, Bubble bubble, Vector2 v) {
        this.board = board;
        row = i;
        column = j;
        tile = bubble;
        position = v;
    }

    @Override
    public void run() {
        // Does nothing while level data is missing or not ready.
        if (board.levelState.levelData == null || !board.levelState.levelData.isReady()) {
            return;
        }
        // Any bubble already in the cell is removed and released before it is replaced.
        Bubble existing = board.levelState.bubbles[row][column];
        if (existing != null) {
            existing.remove();
            existing.release();
        }
        board.fromLayer.removeActor(tile);
        board.toLayer.addActor(tile);
        tile.setGridPosition(row, column);
        board.levelState.bubbles[row][column] = tile;
        BubbleType type = tile.getType();
        // Only basic types are recorded, and each type once.
        if (type.isBasic() && !board.usedTypes.contains(type)) {
            board.usedTypes.add(type);
        }
        BoardScreen.animateLanding(tile, position);
        board.onBubblePlaced(tile);
        // maxRow only grows and tracks the lowest row that is filled.
        if (row > board.levelState.maxRow) {
            board.levelState.maxRow = row;
        }
        board.refreshBoard();
    }
}
