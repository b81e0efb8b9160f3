/*
 * Sends the scene manager to the latest level on click, then runs ButtonClickListener's own click
 * handling.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class GoToLatestLevelListener extends ButtonClickListener {

    final SceneManager controller;

    GoToLatestLevelListener(SceneManager controller) {
        this.controller = controller;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        controller.goToLatestLevel();
        super.clicked(event, x, y);
    }
}
