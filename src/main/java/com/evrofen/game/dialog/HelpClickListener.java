/*
 * Sends a click to the screen's help handler and then to the base click handling; nothing happens
 * while GameScreen input is disabled.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

class HelpClickListener extends ButtonClickListener {


    final GameScreen screen;

    HelpClickListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (GameScreen.inputEnabled) {
            this.screen.onHelp();
            super.clicked(event, x, y);
        }
    }
}
