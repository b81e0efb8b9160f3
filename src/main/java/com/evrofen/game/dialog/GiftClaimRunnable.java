/*
 * Finishes a gift purchase after the icon flight. It adds one buy_gift progress step per checked
 * slot and asks the screen to refresh gifts. It then re-enables the three slots and both buy
 * buttons that GiftBuyListener disabled.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

class GiftClaimRunnable implements Runnable {

    final GiftBuyListener owner;


    GiftClaimRunnable(GiftBuyListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        ImageButton imageButton;
        for (int i = 1; i <= 3; ++i) {
            imageButton = (ImageButton) this.owner.buttons.get(i - 1);
            // Counted before refreshGifts runs; for example, two checked slots add 1 twice.
            if (imageButton != null && imageButton.isChecked()) {
                AnalyticsTracker.getInstance().addProgress("buy_gift", 1);
            }
        }

        this.owner.screen.refreshGifts();

        for (int i = 1; i <= 3; ++i) {
            imageButton = (ImageButton) this.owner.buttons.get(i - 1);
            if (imageButton != null) {
                imageButton.setTouchable(Touchable.enabled);
            }
        }

        this.owner.buyButton1.setTouchable(Touchable.enabled);
        this.owner.buyButton2.setTouchable(Touchable.enabled);
    }
}
