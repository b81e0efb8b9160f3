/*
 * Handles a gift purchase click by locking input and playing the purchase animations. It disables
 * the three gift slots and both buy buttons and locks the screen's buttons. A floating image
 * drifts down and fades while GiftBuyDoneRunnable updates energy at its start. The energy image is
 * moved onto the stage at its current stage position, and an energy icon flies along an arc to it,
 * then triggers a particle effect, a pulse and finally GiftClaimRunnable, which re-enables the
 * buttons. The buttons array must hold entries at indices 0 to 2.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;

class GiftBuyListener extends ButtonClickListener {

    final GameScreen screen;
    final Array buttons;
    final ImageButton buyButton1;
    final ImageButton buyButton2;
    final Image energyImage;

    GiftBuyListener(GameScreen screen, Array buttons, ImageButton buyButton1, ImageButton buyButton2, Image image) {
        this.screen = screen;
        this.buttons = buttons;
        this.buyButton1 = buyButton1;
        this.buyButton2 = buyButton2;
        this.energyImage = image;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        if (GameScreen.inputEnabled) {
            ImageButton imageButton;
            // Slots 1 to 3 map to indices 0 to 2; null slots are skipped.
            for (int i = 1; i <= 3; ++i) {
                imageButton = (ImageButton) buttons.get(i - 1);
                if (imageButton != null) {
                    imageButton.setTouchable(Touchable.disabled);
                }
            }
            buyButton1.setTouchable(Touchable.disabled);
            buyButton2.setTouchable(Touchable.disabled);
            screen.lockButtons();
            // The floating image sits 20 units from the left, with its origin placed on y 936.
            Image image = new Image(AssetStore.instance.regions.findRegion("-1"));
            image.setOrigin(Align.center);
            image.setPosition(20.0F, 936.0F - image.getOriginY());
            // The done runnable fires as soon as the sequence starts. Only after that does the
            // image drift 100 units down over 1.2 s, fade for 0.3 s and remove itself.
            Action drift = Actions.sequence(
                    Actions.run(new GiftBuyDoneRunnable(this)),
                    Actions.moveBy(0.0F, -100.0F, 1.2F),
                    Actions.fadeOut(0.3F), Actions.removeActor()
            );
            image.addAction(drift);
            screen.stage.addActor(image);
            // Stage position of the energy image's bottom-left corner; adding its origin gives the
            // flight target toX, toY.
            Vector2 stagePos = energyImage.localToStageCoordinates(new Vector2());
            float toX = stagePos.x + energyImage.getOriginX();
            float toY = stagePos.y + energyImage.getOriginY();
            Gdx.app.log(GameScreen.TAG, "toX=" + toX);
            // Group.addActor takes the image from its old parent. Setting its position to the
            // stage coordinates first keeps it where it was on screen.
            energyImage.setPosition(stagePos.x, stagePos.y);
            screen.stage.addActor(energyImage);
            // Nudges the image 2 units left and 1 up over 1.2 s, the same length as the drift.
            energyImage.addAction(Actions.moveTo(stagePos.x - 2.0F, stagePos.y + 1.0F, 1.2F * 1.0F));
            Image energyIcon = new Image(AssetStore.instance.balls.findRegion("energy"));
            // This start position is replaced at once by the first moveTo in the flight.
            energyIcon.setPosition(0.0F, 800.0F);
            energyIcon.setOrigin(Align.center);
            screen.stage.addActor(energyIcon);
            // Flight order: jump to (10, 900) in 0.01 s and set full alpha. Then arc for 1.5 s
            // with pow3Out easing toward the target less the icon's centred origin, so its centre
            // lands on (toX, toY); toX and 500 are the arc's remaining arguments. Then spawn the
            // effect there, pulse and scale back to 1 over 0.2 s, and finally claim the gift.
            Action flight = Actions.sequence(
                    Actions.sequence(
                            Actions.moveTo(10.0F, 900.0F, 0.01F),
                            Actions.alpha(1.0F),
                            ArcPositionAction.create(toX - energyIcon.getOriginX(),
                                    toY - energyIcon.getOriginY(), toX, 500.0F, 1.5F * 1.0F,
                                    Interpolation.pow3Out),
                            Actions.run(new EnergyEffectRunnable(this, toX, toY)),
                            Actions.sequence(PulseAction.create(0.5F,
                                    0.5F, 0.2F), Actions.scaleTo(1.0F, 1.0F, 0.2F)),
                            Actions.run(new GiftClaimRunnable(this))));
            energyIcon.addAction(flight);
            super.clicked(event, x, y);
        }
    }
}
