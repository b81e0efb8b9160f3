package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Forwards the click only while GameScreen.inputEnabled is set. The base click handling also runs
 * only then.
 */
class IClickListener extends ButtonClickListener {
    final GameScreen screen;

    IClickListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (GameScreen.inputEnabled) {
            this.screen.onButtonI();
            super.clicked(event, x, y);
        }
    }
}
