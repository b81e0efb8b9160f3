/*
 * Finishes a coin pickup: credits gold by the current gold value, removes and frees the coin
 * animation, plays the coin sound and spawns a particle effect.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.math.Vector2;

class CoinCollectRunnable implements Runnable {

    final BoardScreen owner;
    final AnimationImage actor;
    final Vector2 position;


    CoinCollectRunnable(BoardScreen owner, AnimationImage actor, Vector2 position) {
        this.owner = owner;
        this.actor = actor;
        this.position = position;
    }

    @Override
    public void run() {
        GameProgress.addGold(GameProgress.getGoldValue());
        this.actor.remove();
        this.actor.free();
        SoundManager.playSound("coin_in.mp3");

        // The effect point is the stored position offset by the actor's origin.
        EffectFactory.spawnEffect("gc.p", ParticleIds.COIN_COLLECT, this.position.x + this.actor.getOriginX(), this.position.y + this.actor.getOriginY());
    }
}
