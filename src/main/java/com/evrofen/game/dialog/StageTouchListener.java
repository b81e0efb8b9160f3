/*
 * Action that passes its stored prize type and stage to GameDialogs.handleWinPrize whenever it is
 * applied, and returns true on every call.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

final class StageTouchListener implements ActionDelegate {
    final int type;
    final Stage stage;

    StageTouchListener(int type, Stage stage) {
        this.type = type;
        this.stage = stage;
    }

    @Override
    public boolean apply(float delta, Actor actor) {
        GameDialogs.handleWinPrize(type, stage);
        return true;
    }
}
