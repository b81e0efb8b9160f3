/*
 * Spawns a sprite effect for the piece's sprite at the cell's center, or does nothing when
 * skipRefresh is set; the flag is fixed at construction.
 */
package com.evrofen.game.dialog;

class ConditionalRefreshTask implements Runnable {
    final BoardScreen owner;
    final boolean skipRefresh;
    final BubbleType piece;
    final Bubble cell;

    ConditionalRefreshTask(BoardScreen owner, boolean skipRefresh, BubbleType piece, Bubble cell) {
        this.owner = owner;
        this.skipRefresh = skipRefresh;
        this.piece = piece;
        this.cell = cell;
    }

    @Override
    public void run() {
        if (!skipRefresh)
            owner.spawnSpriteEffect(this.piece.getSpritePath(), this.cell.getCenter());
    }
}
