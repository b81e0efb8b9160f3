/*
 * Cancels gift selection and closes the gift dialog. Each checked slot among the three is reported
 * to the screen as deselected and unchecked. Its "img_yes" marker is removed, its price group is
 * shown again and its tint is reset to white, which undoes what GiftToggleListener applies. The
 * screen's pending table is cleared and dropped, and then the dialog is hidden.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;

class GiftCancelListener extends ButtonClickListener {

    final GameScreen screen;
    final Array buttons;
    final Dialog dialog;

    GiftCancelListener(GameScreen screen, Array buttons, Dialog dialog) {
        this.screen = screen;
        this.buttons = buttons;
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (GameScreen.inputEnabled) {
            ImageButton imageButton;
            for (int i = 1; i <= 3; ++i) {
                imageButton = (ImageButton) buttons.get(i - 1);
                if (imageButton != null && imageButton.isChecked()) {
                    screen.setGiftSelected(imageButton, i, false);
                    imageButton.setChecked(false);
                    // A checked slot is expected to carry the marker that GiftToggleListener adds
                    // on checking.
                    Image image = imageButton.findActor("img_yes");
                    image.remove();
                    Group group = imageButton.findActor("group_price");
                    group.setVisible(true);
                    imageButton.getImage().setColor(Color.WHITE);
                }
                // This sits inside the loop, but after the first pass pendingTable is null, so the
                // table is cleared at most once.
                if (screen.pendingTable != null) {
                    screen.pendingTable.clear();
                    screen.pendingTable = null;
                }
            }
            this.dialog.hide();
            super.clicked(event, x, y);
        }
    }
}
