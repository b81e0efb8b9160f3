/*
 * Handles a paid spin click: while no spin is running, it either starts the wheel and takes the
 * spin price from the gold total, or opens supply dialog kind 4 when gold is short.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

final class BuyListener extends ButtonClickListener {

    final Stage stage;

    BuyListener(Stage stage) {
        this.stage = stage;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        if (!GameDialogs.busy) {
            int k = GameProgress.getSpinTimes();
            if (GameProgress.getTotalGold() >= GameDialogs.getMsgSpinPrice(k)) {
                // busy is set before spinWheel, so clicks during the spin do nothing until busy is
                // cleared.
                GameDialogs.busy = true;
                GameDialogs.spinWheel(stage);
                GameProgress.addGold(GameDialogs.getMsgSpinPrice(k) * -1);
            } else {
                GameDialogs.createSupplyDialog(stage, 4, null).show(stage);
            }
        }
        super.clicked(event, x, y);
    }
}
