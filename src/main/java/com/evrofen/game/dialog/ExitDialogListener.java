/*
 * On click, closes the dialog, disables AdHelper, removes the strength views and saves progress,
 * in that order, before the base click handling runs.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

final class ExitDialogListener extends ButtonClickListener {

    final Dialog dialog;

    ExitDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        dialog.hide();
        AdHelper.instance.setEnabled(false);
        GameDialogs.removeStrengthViews();
        GameProgress.save();
        super.clicked(event, x, y);
    }
}
