/*
 * On a purchase click, hides the supply dialog, clears its content, resets the pause state, then
 * starts the purchase for productId, and reports true to the callback when one is given. Product 5
 * pays through ZTTT only with at least 300 gold, and otherwise signals failure. Every other
 * product goes through GMessage.send and counts toward "buy_gift" when it is one of the spin slot
 * indexes.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evrofen.game.bubble.game.p.GMessage;

import java.util.Arrays;

final class PurchaseListener extends ButtonClickListener {

    final int productId;
    final ResultCallback callback;

    PurchaseListener(int productId, ResultCallback callback) {
        this.productId = productId;
        this.callback = callback;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        GameDialogs.supplyDialog.hide();
        if (GameDialogs.supplyContent != null) {
            GameDialogs.supplyContent.clear();
        }
        GameDialogs.resetPauseState();
        if (productId == 5) {
            // 300 gold takes the pay path and 299 takes the failure path. Both paths set the pay
            // index first.
            if (GameProgress.getTotalGold() >= 300) {
                GMessage.setPayIndex(productId);
                ZTTT.startPay(productId);
            } else {
                GMessage.setPayIndex(productId);
                GMessage.sendFail();
            }
        } else {
            GMessage.send(productId);
            // Arrays.binarySearch needs spinSlotIndexes sorted in ascending order. A result of
            // zero or more means productId is in the array.
            if (Arrays.binarySearch(GameDialogs.spinSlotIndexes, productId) >= 0) {
                AnalyticsTracker.getInstance().addProgress("buy_gift", 1);
            }
        }
        // The callback receives true on every path, including after sendFail, so a
        // BuyResultCallback never clears busy from here.
        if (callback != null) {
            callback.onResult(true);
        }
        super.clicked(event, x, y);
    }
}
