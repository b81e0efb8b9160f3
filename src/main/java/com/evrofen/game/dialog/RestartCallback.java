/*
 * Saves game progress whenever a result arrives, whatever its value.
 */
package com.evrofen.game.dialog;

class RestartCallback implements ResultCallback {

    final GameScreen screen;

    RestartCallback(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResult(boolean result) {
        GameProgress.save();
    }
}
