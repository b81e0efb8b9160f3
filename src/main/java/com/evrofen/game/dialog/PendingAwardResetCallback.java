/*
 * Sets GameDialogs.pendingAward to -1 when the awaited result is false.
 */
package com.evrofen.game.dialog;

final class PendingAwardResetCallback implements ResultCallback {
    @Override
    public void onResult(boolean result) {
        if (!result) {
            GameDialogs.pendingAward = -1;
        }
    }
}
