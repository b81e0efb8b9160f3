package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Opens the latest boss, then lets the base listener finish the click.
 */
final class GoToLatestBossListener2 extends ButtonClickListener {

    final SceneManager controller;

    GoToLatestBossListener2(SceneManager controller) {
        this.controller = controller;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        controller.goToLatestBoss();
        super.clicked(event, x, y);
    }
}
