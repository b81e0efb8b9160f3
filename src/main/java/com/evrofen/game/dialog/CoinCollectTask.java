/*
 * Finishes a coin pickup: detaches and frees the coin actor, plays the coin sound, and spawns the
 * collect particle effect at the stored position shifted by the coin's origin.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.math.Vector2;

class CoinCollectTask implements Runnable {
    final BoardScreen owner;
    final AnimationImage coin;
    final Vector2 position;

    CoinCollectTask(BoardScreen owner, AnimationImage coin, Vector2 position) {
        this.owner = owner;
        this.coin = coin;
        this.position = position;
    }

    @Override
    public void run() {
        this.coin.remove();
        this.coin.free();
        SoundManager.playSound("coin_in.mp3");
        EffectFactory.spawnEffect("gc.p", ParticleIds.COIN_COLLECT, this.position.x + this.coin.getOriginX(), this.position.y + this.coin.getOriginY());
    }
}
