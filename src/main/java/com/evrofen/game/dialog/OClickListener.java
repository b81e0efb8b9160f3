package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * onButtonO runs only while the aiming-line count is 0. The base click handling still runs either
 * way.
 */
class OClickListener extends ButtonClickListener {
    final GameScreen screen;

    OClickListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (GameScreen.inputEnabled) {
            if (GameProgress.getAimingLineCount() == 0) {
                this.screen.onButtonO();
            }
            super.clicked(event, x, y);
        }
    }
}
