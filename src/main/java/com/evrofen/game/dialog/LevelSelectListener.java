/*
 * Handles the pick of a gift card. The first accepted click squeezes the chosen card and then
 * bounces it, hides the cover, shows the supply button with the pay message for level, and shows
 * the key image. Further clicks return early while wingiftSelecting stays true.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

final class LevelSelectListener extends ButtonClickListener {

    final int index;
    final float scaleX;
    final float scaleY;
    final GiftCard[] buttons;
    final int level;

    LevelSelectListener(int index, float scaleX, float scaleY, GiftCard[] buttons, int level) {
        this.index = index;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.buttons = buttons;
        this.level = level;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        // hintEnabled is cleared on every click, including clicks that are ignored below.
        GameDialogs.hintEnabled = false;
        if (GameDialogs.wingiftSelecting) {
            // No path here calls super.clicked, so ButtonClickListener's own click handling does
            // not run for this listener.
            return;
        }
        GameDialogs.wingiftSelecting = true;
        // Adds -0.98 to the x scale over 0.35 seconds, so a card at 1.0 ends at 0.02 and becomes a
        // thin strip of full height before the bounce.
        ScaleByAction squeeze = Actions.scaleBy(-0.98f, 0.0f, 0.35f);
        Action bounce = GameDialogs.buildBounceAction(index, scaleX, scaleY, buttons, buttons[index]);
        SequenceAction chain = Actions.sequence(squeeze, bounce);
        buttons[index].addAction(Actions.sequence(chain));
        // The cover is hidden only when both the cover and the gift group exist.
        if (GameDialogs.wingiftCover != null && GameDialogs.wingiftGiftGroup != null) {
            GameDialogs.wingiftCover.setVisible(false);
        }
        GameDialogs.supplyButton.setVisible(true);
        Image okImage = GameDialogs.supplyButton.findActor("btn_ok");
        if (GameDialogs.supplyPriceLabel != null) {
            // The label and its shadow are each checked for null and get the same text, so they
            // match.
            GameDialogs.supplyPriceLabel.setText(GameDialogs.getPayMessage(level));
        }
        if (GameDialogs.supplyPriceShadow != null) {
            GameDialogs.supplyPriceShadow.setText(GameDialogs.getPayMessage(level));
        }
        if (GameDialogs.keyImage != null) {
            GameDialogs.keyImage.setVisible(true);
        }
        // Invalidates the dialog so it lays out again with the new text and visibility.
        GameDialogs.supplyDialog.invalidate();
    }
}
