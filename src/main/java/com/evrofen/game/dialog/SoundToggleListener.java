/*
 * Flips the sound setting on every click, with no check first. It refreshes the main menu audio
 * display, mutes or unmutes to match, and shows or removes the icon on the button for the new
 * state.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

final class SoundToggleListener extends ButtonClickListener {

    final ImageButton button;
    final Image icon;

    SoundToggleListener(ImageButton button, Image iconImg) {
        this.button = button;
        this.icon = iconImg;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        // Every click flips the setting: false becomes true, sound is unmuted, and
        // attachOrRemoveImage receives true.
        GameSettings.instance.soundOn = !GameSettings.instance.soundOn;
        MainMenuScreen.refreshAudioSecond();
        SoundManager.setSoundMuted(! GameSettings.instance.soundOn);
        GameDialogs.attachOrRemoveImage(button, icon, GameSettings.instance.soundOn);
        super.clicked(event, x, y);
    }
}
