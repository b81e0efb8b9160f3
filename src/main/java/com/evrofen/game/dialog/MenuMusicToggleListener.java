/*
 * A click listener for the menu's music button. Each click flips musicOn and saves the settings.
 * It then pauses or resumes the music to match and updates the off mark over the button.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

class MenuMusicToggleListener extends ButtonClickListener {
	final MainMenuScreen screen;
	final ImageButton button;
	final Image image;
	MenuMusicToggleListener(MainMenuScreen screen, ImageButton button, Image image) {
		this.screen = screen;
		this.button = button;
		this.image = image;
	}

	public void clicked(InputEvent event, float x, float y) {
		GameSettings.instance.musicOn = !GameSettings.instance.musicOn;
		MainMenuScreen.refreshAudioSecond();

		// The pause flag is the inverse of the new setting, so switching music off passes true.
		SoundManager.setMusicPaused(!GameSettings.instance.musicOn);

		GameDialogs.attachOrRemoveImage(this.button, this.image, GameSettings.instance.musicOn);
		super.clicked(event, x, y);
	}
}
