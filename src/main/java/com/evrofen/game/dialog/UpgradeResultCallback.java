/*
 * Refreshes the screen after an upgrade result of either value. It then opens the strength dialog
 * only when the screen's outcome is UPGRADE.
 */
package com.evrofen.game.dialog;

class UpgradeResultCallback implements ResultCallback {

    final GameScreen screen;

    UpgradeResultCallback(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResult(boolean result) {
        screen.refreshAfterUpgrade();
        if (GameOutcome.UPGRADE == screen.outcome) {
            GameDialogs.createStrengthDialog(screen.stage, null).show(screen.stage);
        }

    }
}
