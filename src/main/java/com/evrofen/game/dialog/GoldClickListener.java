/*
 * Sends a click to the screen's gold handler and then to the base click handling, only while
 * GameScreen input is enabled.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

class GoldClickListener extends ButtonClickListener {

    final GameScreen screen;

    GoldClickListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (GameScreen.inputEnabled) {
            screen.onGold();
            super.clicked(event, x, y);
        }
    }
}
