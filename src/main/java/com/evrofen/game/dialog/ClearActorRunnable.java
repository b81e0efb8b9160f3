/*
 * Detaches the screen's overlay from its parent, empties its children and actions, and drops the
 * screen's reference to it.
 */
package com.evrofen.game.dialog;

class ClearActorRunnable implements Runnable {

    final GameScreen screen;

    ClearActorRunnable(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        this.screen.overlay.remove();
        this.screen.overlay.clear();
        this.screen.overlay = null;
    }
}
