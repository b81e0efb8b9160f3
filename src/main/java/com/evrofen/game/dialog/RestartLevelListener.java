package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Plays the level again, then lets the base listener finish the click.
 */
final class RestartLevelListener extends ButtonClickListener {
    final SceneManager controller;

    RestartLevelListener(SceneManager controller) {
        this.controller = controller;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        // The level restarts before the base handling runs. Once leaving is set, restartLevel does
        // nothing.
        controller.restartLevel();
        super.clicked(event, x, y);
    }
}
