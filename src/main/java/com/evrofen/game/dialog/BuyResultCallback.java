/*
 * Clears GameDialogs.busy when the result is false, so spin buttons accept clicks again; a true
 * result leaves busy set.
 */
package com.evrofen.game.dialog;

class BuyResultCallback implements ResultCallback {

    final BuyTryListener owner;

    BuyResultCallback(BuyTryListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
        if (!result) {
            GameDialogs.busy = false;
        }
    }
}
