/*
 * Flips the music setting on every click, with no check first. It refreshes the main menu audio
 * display, pauses or resumes music to match, and shows or removes the icon on the button for the
 * new state.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

final class MusicToggleListener extends ButtonClickListener {

    final ImageButton button;
    final Image icon;

    MusicToggleListener(ImageButton button, Image iconImg) {
        this.button = button;
        this.icon = iconImg;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        // Every click flips the setting: true becomes false, music pauses, and attachOrRemoveImage
        // receives false.
        GameSettings.instance.musicOn = !GameSettings.instance.musicOn;
        MainMenuScreen.refreshAudioSecond();
        SoundManager.setMusicPaused(! GameSettings.instance.musicOn);
        GameDialogs.attachOrRemoveImage(button, icon, GameSettings.instance.musicOn);
        super.clicked(event, x, y);
    }
}
