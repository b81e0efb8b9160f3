/*
 * Spawns the effect from the piece's vat sprite path at the cell's center; the piece is passed in
 * rather than read from the cell.
 */
package com.evrofen.game.dialog;

class RefreshTileTask implements Runnable {
    final BubbleType piece;
    final Bubble cell;
    final BoardScreen owner;

    RefreshTileTask(BoardScreen owner, BubbleType piece, Bubble cell) {
        this.owner = owner;
        this.piece = piece;
        this.cell = cell;
    }

    @Override
    public void run() {
        owner.spawnSpriteEffect(this.piece.getVatSpritePath(), this.cell.getCenter());
    }
}
