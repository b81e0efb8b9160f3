/*
 * Passes -1 to consumeEnergy, marks the energy date dirty and refreshes the screen's energy
 * display, in that order.
 */
package com.evrofen.game.dialog;

class GiftBuyDoneRunnable implements Runnable {

    final GiftBuyListener owner;

    GiftBuyDoneRunnable(GiftBuyListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameProgress.consumeEnergy(-1);
        GameProgress.setEnergyDateDirty(true);
        owner.screen.updateEnergyView();
    }
}
