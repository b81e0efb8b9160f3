/*
 * Invalidates the shared layout so it is laid out again on the next pass, and does nothing while
 * it is null.
 */
package com.evrofen.game.dialog;

class InvalidateRunnable implements Runnable {

    final GameScreen screen;

    InvalidateRunnable(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (GameScreen.sharedLayout != null) {
            GameScreen.sharedLayout.invalidate();
        }
    }
}
