/*
 * Sends a level button click to selectLevel, reading the level from the LevelButtonData stored as
 * the actor's user object.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

class LevelItemClickListener extends ButtonClickListener {

    final GameScreen screen;

    LevelItemClickListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (GameScreen.inputEnabled) {
            LevelButtonData data = (LevelButtonData) event.getListenerActor().getUserObject();
            this.screen.selectLevel(data.getLevel());
            super.clicked(event, x, y);
        }
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        LevelButtonData data = (LevelButtonData) event.getListenerActor().getUserObject();
        // The touch is refused when hasLevel is false and allLevelsOpen is unset, so no click
        // follows. Short-circuit order means super.touchDown runs only for an allowed level.
        return (GameProgress.hasLevel(data.getLevel()) || GameScreen.allLevelsOpen) && super.touchDown(event, x, y, pointer, button);
    }

}
