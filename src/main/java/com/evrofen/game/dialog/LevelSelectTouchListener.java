/*
 * Starts a chosen level. It prepares the level, re-enables input, resets the outcome to NORMAL,
 * restarts the panel's action, applies the level data and selects the level, then returns true.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

class LevelSelectTouchListener implements ActionDelegate {

    final GameScreen screen;
    final int level;
    final LevelButtonData data;

    LevelSelectTouchListener(GameScreen screen, int levelIndex, LevelButtonData data) {
        this.screen = screen;
        this.level = levelIndex;
        this.data = data;
    }

    @Override
    public boolean apply(float delta, Actor actor) {
        this.screen.prepareLevel(this.level);
        GameScreen.inputEnabled = true;
        this.screen.outcome = GameOutcome.NORMAL;
        // Clears the old actions so the new panel action doesn't run alongside an earlier one.
        this.screen.panel.clearActions();
        this.screen.panel.addAction(this.screen.createPanelAction());

        this.screen.applyLevelData(this.data);
        this.screen.selectLevel(this.data.getLevel());
        return true;
    }
}
