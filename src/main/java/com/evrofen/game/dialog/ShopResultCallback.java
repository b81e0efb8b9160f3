/*
 * On a false result, opens a supply dialog on the screen's stage, passing 3 and null; a true
 * result does nothing.
 */
package com.evrofen.game.dialog;

class ShopResultCallback implements ResultCallback {

    final GameScreen screen;

    ShopResultCallback(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResult(boolean result) {
        if (!result) {
            GameDialogs.createSupplyDialog(this.screen.stage, 3, null).show(this.screen.stage);
        }
    }
}
