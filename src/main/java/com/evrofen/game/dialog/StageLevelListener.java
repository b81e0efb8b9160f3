/*
 * Marks hints as available. It then applies the strength upgrade for slot index on the stored
 * stage when that slot is not locked. When it is locked, it opens supply dialog kind index + 12 on
 * AdHelper's stage.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

final class StageLevelListener extends ButtonClickListener {

    final int index;
    final Stage stage;

    StageLevelListener(int index, Stage stage) {
        this.index = index;
        this.stage = stage;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        GameDialogs.hintAvailable = true;
        if (!GameDialogs.isStrengthLocked(index)) {
            GameDialogs.applyStrengthUpgrade(stage, index, GameDialogs.isStrengthLocked(index));
        } else {
            if (GameDialogs.isStrengthLocked(index)) {
                // The kind is offset from the slot, so index 2 opens kind 14. The dialog is built
                // and shown on AdHelper's stage, not the stored stage.
                GameDialogs.createSupplyDialog(AdHelper.instance.getStage(), index + 12, null).show(AdHelper.instance.getStage());
            }
        }
        super.clicked(event, x, y);
    }
}
