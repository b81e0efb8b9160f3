/*
 * Click handler that closes the supply dialog. It cancels by index, clears the wingift gift group
 * and reports false to an optional callback.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class CancelClickListener extends ButtonClickListener {
    final int index;
    final ResultCallback callback;

    CancelClickListener(int index, ResultCallback callback) {
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        int dismissIndex = index;
        // Index 8 is dismissed as index 1 when hints are enabled. With hints off the click is
        // ignored entirely, and the base click handling never runs.
        if (index == 8) {
            if (GameDialogs.hintEnabled) {
                dismissIndex = 1;
            } else {
                return;
            }
        }
        ZTTT.cancel(dismissIndex);
        // The dialog is detached from its stage, emptied and its static reference dropped, all
        // before the callback runs.
        GameDialogs.supplyDialog.remove();
        GameDialogs.supplyDialog.clear();
        GameDialogs.supplyDialog = null;

        if (GameDialogs.wingiftGiftGroup != null) {
            GameDialogs.wingiftGiftGroup.clear();
        }

        if (callback != null) {
            // The callback receives false, which PendingAwardResetCallback treats as a declined award.
            callback.onResult(false);
        }

        System.gc();
        super.clicked(event, x, y);
    }
}
