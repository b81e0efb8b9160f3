/*
 * Saves game progress first, then sends the scene manager to the latest boss, so the save happens
 * before the scene changes.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class ControllerResetListener extends ButtonClickListener {

    final SceneManager controller;

    ControllerResetListener(SceneManager controller) {
        this.controller = controller;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        GameProgress.save();
        controller.goToLatestBoss();
        super.clicked(event, x, y);
    }
}
