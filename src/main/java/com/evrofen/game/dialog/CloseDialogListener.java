/*
 * Hides the given dialog on click, then passes the event to ButtonClickListener's own handling.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

final class CloseDialogListener extends ButtonClickListener {

    final Dialog dialog;

    CloseDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        dialog.hide();
        super.clicked(event, x, y);
    }
}
