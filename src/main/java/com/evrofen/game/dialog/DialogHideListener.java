/*
 * Hides the dialog, if there is one, and then moves the scene manager to the latest level.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

final class DialogHideListener extends ButtonClickListener {

    final Dialog dialog;
    final SceneManager controller;

    DialogHideListener(Dialog dialog, SceneManager controller) {
        this.dialog = dialog;
        this.controller = controller;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        if (dialog != null) {
            // setVisible(false) hides the dialog at once without Dialog.hide's closing action, and
            // it stays on the stage.
            dialog.setVisible(false);
        }
        controller.goToLatestLevel();
        super.clicked(event, x, y);
    }
}
