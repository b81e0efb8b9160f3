/*
 * Plays the g.p effect at a bubble's centre. When the guide entry for the bubble's type is
 * non-empty, it also shows that guide there.
 */
package com.evrofen.game.dialog;

class LevelLoadRunnable implements Runnable {


    final BoardScreen owner;
    final Bubble bubble;

    LevelLoadRunnable(BoardScreen owner, Bubble bubble) {
        this.owner = owner;
        this.bubble = bubble;
    }

    @Override
    public void run() {
        this.owner.spawnSpriteEffect("g.p", this.bubble.getCenter());
        // Type code 1 reads guide index 0.
        int index = this.bubble.getType().getCode() - 1;
        String guide = this.owner.guides.guideData.getGuides()[index];
        if (guide != null && guide.length() > 0) {
            this.owner.showGuide(this.bubble.getCenter(), index);
        }
    }
}
