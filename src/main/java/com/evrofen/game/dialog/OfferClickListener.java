/*
 * Sends a click to the screen's offer handler and then to the base click handling, only while
 * GameScreen input is enabled.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

class OfferClickListener extends ButtonClickListener {
    final GameScreen screen;

    OfferClickListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (GameScreen.inputEnabled) {
            this.screen.onOffer();
            super.clicked(event, x, y);
        }
    }
}
