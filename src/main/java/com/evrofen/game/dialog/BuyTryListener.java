/*
 * Handles a spin click that needs day spins left. With at least one left it charges gold like a
 * paid spin, or opens supply dialog kind 4 when gold is short. With none left it sets busy and
 * opens supply dialog kind 11, whose BuyResultCallback clears busy only on a false result.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

final class BuyTryListener extends ButtonClickListener {

    final Stage stage;

    BuyTryListener(Stage stage) {
        this.stage = stage;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        if (!GameDialogs.busy) {
            int k = GameProgress.getSpinTimes();
            int i = GameProgress.getDaySpinTimes();
            // Zero or fewer day spins skips the gold check and goes to the supply dialog.
            if (i > 0) {
                if (GameProgress.getTotalGold() >= GameDialogs.getMsgSpinPrice(k)) {
                    GameDialogs.busy = true;
                    GameDialogs.spinWheel(stage);
                    GameProgress.addGold(GameDialogs.getMsgSpinPrice(k) * -1);
                } else {
                    GameDialogs.createSupplyDialog(stage, 4, null).show(stage);
                }
            } else {
                // busy stays set while the dialog is open, so further spin clicks are ignored
                // until the callback receives false.
                GameDialogs.busy = true;
                GameDialogs.createSupplyDialog(stage, 11, new BuyResultCallback(this)).show(stage);
            }
        }
        super.clicked(event, x, y);
    }
}
