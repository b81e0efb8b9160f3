package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/** SKELETON: to be implemented. */
final class RestartLevelListener extends ButtonClickListener {
    final SceneManager controller;

    RestartLevelListener(SceneManager controller) {
        this.controller = controller;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
    }
}
