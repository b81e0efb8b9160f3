/*
 * Opens level select through the scene manager on click, then runs ButtonClickListener's own click
 * handling.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class GoToLevelSelectListener extends ButtonClickListener {

    final SceneManager controller;

    GoToLevelSelectListener(SceneManager controller) {
        this.controller = controller;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        controller.goToLevelSelect();
        super.clicked(event, x, y);
    }
}
