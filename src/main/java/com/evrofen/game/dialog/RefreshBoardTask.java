/*
 * Plays the sprite effect for the cell's type at the cell's center, then tells the owner that a
 * bubble was removed at that point.
 */
package com.evrofen.game.dialog;

class RefreshBoardTask implements Runnable {
    final BoardScreen owner;
    final Bubble cell;

    RefreshBoardTask(BoardScreen owner, Bubble cell) {
        this.owner = owner;
        this.cell = cell;
    }

    @Override
    public void run() {
        owner.spawnSpriteEffect(this.cell.getType().getSpritePath(), this.cell.getCenter());
        owner.onBubbleRemoved(this.cell.getCenter());
    }
}
