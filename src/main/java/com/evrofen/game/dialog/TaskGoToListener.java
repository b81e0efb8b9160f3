/*
 * Hides the dialog, then acts on task.go_to. "go_latest_level", "go_gift_0" and "go_latest_boss"
 * call the matching GameScreen method when a GameScreen instance exists, and "go_strength" opens
 * the strength dialog on the stored stage. Any other value only hides the dialog.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.evrofen.game.bubble.game.t.Task;

final class TaskGoToListener extends ButtonClickListener {

    final Dialog dialog;
    final Task task;
    final Stage stage;

    TaskGoToListener(Dialog dialog, Task task, Stage stage) {
        this.dialog = dialog;
        this.task = task;
        this.stage = stage;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        dialog.hide();
        // go_to must not be null, since equals is called on it.
        if (task.go_to.equals("go_latest_level")) {
            // With no GameScreen instance, this click only hides the dialog.
            if (GameScreen.instance != null) {
                GameScreen.instance.goToLatestLevel();
            }
        } else if (task.go_to.equals("go_gift_0")) {
            if (GameScreen.instance != null) {
                GameScreen.instance.goToGift();
            }
        } else if (task.go_to.equals("go_latest_boss")) {
            if (GameScreen.instance != null) {
                GameScreen.instance.goToLatestBoss();
            }
        } else if (task.go_to.equals("go_strength")) {
            GameDialogs.createStrengthDialog(stage, null).show(stage);
        }
        super.clicked(event, x, y);
    }
}
