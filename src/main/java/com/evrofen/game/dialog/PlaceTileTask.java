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
        if (owner.board.cells[row][column] == null) {
            Vector2 position = GridMath.gridToPosition(row, column);
            Bubble cell = BoardScreen.createBubble(piece, position);
            owner.board.cells[row][column] = cell;
            owner.board.cells[row][column].setGridPosition(row, column);
            owner.bubbleLayer.addActor(cell);
            owner.onBubbleAdded(cell);
            // maxRow only grows here.
            if (row > owner.board.maxRow) {
                owner.board.maxRow = row;
            }
            // Each basic type is recorded once.
            if (piece.isBasic() && !owner.basicTypes.contains(piece)) {
                owner.basicTypes.add(piece);
            }
            owner.refreshBoard();
        }
    }
}
