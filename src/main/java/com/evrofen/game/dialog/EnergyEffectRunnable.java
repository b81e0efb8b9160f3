/*
 * Spawns the energy particle effect on the owning screen's stage root, at the stage coordinates
 * fixed when this runnable was built.
 */
package com.evrofen.game.dialog;

class EnergyEffectRunnable implements Runnable {
    final GiftBuyListener owner;
    final float x;
    final float y;

    EnergyEffectRunnable(GiftBuyListener owner, float x, float y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        EffectFactory.spawnEffect("energy.p", this.owner.screen.stage.getRoot(), this.x, this.y);
    }
}
