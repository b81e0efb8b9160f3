/*
 * Click handler that hides the given dialog and stops every playing sound through SoundManager
 * before the base button click handling runs.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

final class HideDialogListener extends ButtonClickListener {
    final Dialog dialog;

    HideDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.hide();
        SoundManager.stopAllSounds();
        super.clicked(event, x, y);
    }
}
