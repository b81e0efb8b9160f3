/*
 * Turns music on, but only when it is off. It sets both button icons to the given regions, flips
 * musicOn, refreshes the main menu audio display and resumes music. When music is already on, only
 * the base click handling runs.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

final class MusicOnListener extends ButtonClickListener {

    final TextureRegion openRegion;
    final TextureRegion closeRegion;

    MusicOnListener(TextureRegion openRegion, TextureRegion closeRegion) {
        this.openRegion = openRegion;
        this.closeRegion = closeRegion;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        if (! GameSettings.instance.musicOn) {
            // findActor must find an Image with this name, or this line or the call below fails.
            Image iconImg1 = GameDialogs.musicOnButton.findActor("bg_open_1");
            iconImg1.setDrawable(new TextureRegionDrawable(openRegion));
            GameDialogs.musicOnButton.invalidate();

            // The off button's icon changes in the same click, so both buttons show the new state
            // together.
            Image iconImg2 = GameDialogs.musicOffButton.findActor("bg_close_1");
            iconImg2.setDrawable(new TextureRegionDrawable(closeRegion));
            GameDialogs.musicOffButton.invalidate();

            // The branch runs only while musicOn is false, so the flip gives true and
            // setMusicPaused receives false.
            GameSettings.instance.musicOn = !GameSettings.instance.musicOn;
            MainMenuScreen.refreshAudioSecond();
            SoundManager.setMusicPaused(!GameSettings.instance.musicOn);
        }
        super.clicked(event, x, y);
    }
}
