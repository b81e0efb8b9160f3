/*
 * Sends a click to the screen's gift handler and then to the base click handling, but only while
 * GameScreen input is enabled.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

class GiftClickListener extends ButtonClickListener {
    final GameScreen screen;

    GiftClickListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (GameScreen.inputEnabled) {
            this.screen.onGift();
            super.clicked(event, x, y);
        }
    }
}
