/*
 * Turns sound off, but only when it is on. It sets both sound button icons to the given regions,
 * flips soundOn, refreshes the main menu audio display and mutes sound effects. When sound is
 * already off, only the base click handling runs.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

final class SoundOffListener extends ButtonClickListener {

    final TextureRegion openRegion;
    final TextureRegion closeRegion;

    SoundOffListener(TextureRegion openRegion, TextureRegion closeRegion) {
        this.openRegion = openRegion;
        this.closeRegion = closeRegion;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        if (GameSettings.instance.soundOn) {
            // findActor must find an Image with this name, or this line or the call below fails.
            Image iconImg1 = GameDialogs.soundOnButton.findActor("bg_open_2");
            iconImg1.setDrawable(new TextureRegionDrawable(openRegion));
            GameDialogs.soundOnButton.invalidate();

            // The off button's icon changes in the same click, so both buttons show the new state
            // together.
            Image iconImg2 = GameDialogs.soundOffButton.findActor("bg_close_2");
            iconImg2.setDrawable(new TextureRegionDrawable(closeRegion));
            GameDialogs.soundOffButton.invalidate();

            // The branch runs only while soundOn is true, so the flip gives false and
            // setSoundMuted receives true.
            GameSettings.instance.soundOn = !GameSettings.instance.soundOn;
            MainMenuScreen.refreshAudioSecond();
            SoundManager.setSoundMuted(!GameSettings.instance.soundOn);
        }
        super.clicked(event, x, y);
    }
}
