package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Goes on to the next level after a win, then lets the base listener finish the click.
 */
final class WinContinueListener extends ButtonClickListener {
    final SceneManager controller;

    WinContinueListener(SceneManager controller) {
        this.controller = controller;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        // The level switch happens first, so the base handling of the click runs after it.
        controller.goToNextLevel();
        super.clicked(event, x, y);
    }
}
