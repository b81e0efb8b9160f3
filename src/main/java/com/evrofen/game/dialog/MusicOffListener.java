/*
 * Turns music off, but only when it is on. It sets the on and off button icons to the given
 * regions, lays out both buttons and the dialog again, flips musicOn, refreshes the main menu
 * audio display and pauses music. When music is already off, only the base click handling runs.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

final class MusicOffListener extends ButtonClickListener {

    final TextureRegion openRegion;
    final TextureRegion closeRegion;
    final Dialog dialog;

    MusicOffListener(TextureRegion openRegion, TextureRegion closeRegion, Dialog dialog) {
        this.openRegion = openRegion;
        this.closeRegion = closeRegion;
        this.dialog = dialog;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        if (GameSettings.instance.musicOn) {
            // findActor must find an Image with this name in each button, or the setDrawable call
            // fails.
            Image iconImg1 = GameDialogs.musicOnButton.findActor("bg_open_1");
            iconImg1.setDrawable(new TextureRegionDrawable(openRegion));
            GameDialogs.musicOnButton.invalidate();

            Image iconImg2 = GameDialogs.musicOffButton.findActor("bg_close_1");
            iconImg2.setDrawable(new TextureRegionDrawable(closeRegion));
            GameDialogs.musicOffButton.invalidate();

            dialog.invalidate();

            // The branch runs only while musicOn is true, so the flip always gives false here. The
            // pause flag is read after the flip, so music pauses.
            GameSettings.instance.musicOn = !GameSettings.instance.musicOn;
            MainMenuScreen.refreshAudioSecond();
            SoundManager.setMusicPaused(!GameSettings.instance.musicOn);
        }
        super.clicked(event, x, y);
    }
}
