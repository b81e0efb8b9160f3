package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * onAimingLine runs only while the aiming-line count is 0. The base click handling still runs either
 * way.
 */
class AimingLineClickListener extends ButtonClickListener {
    final GameScreen screen;

    AimingLineClickListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // While input is disabled, nothing runs, not even the base click handling.
        if (GameScreen.inputEnabled) {
            if (GameProgress.getAimingLineCount() == 0) {
                // This runs before the base handling.
                this.screen.onAimingLine();
            }
            super.clicked(event, x, y);
        }
    }
}
