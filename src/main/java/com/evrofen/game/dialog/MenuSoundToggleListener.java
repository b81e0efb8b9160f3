/*
 * Flips the sound setting when the main menu's sound button is clicked, mutes or unmutes sounds to
 * match, and puts the image on that button or takes it off.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

class MenuSoundToggleListener extends ButtonClickListener {
	final MainMenuScreen screen;
	final Image image;
	MenuSoundToggleListener(MainMenuScreen screen, Image image) {
		this.screen = screen;
		this.image = image;
	}

	public void clicked(InputEvent event, float x, float y) {
		GameSettings.instance.soundOn = !GameSettings.instance.soundOn;
		MainMenuScreen.refreshAudioSecond();

		// This runs before the click sound below, so that sound plays under the new setting.
		SoundManager.setSoundMuted(!GameSettings.instance.soundOn);

		// Uses the screen's soundButton rather than a stored button.
		GameDialogs.attachOrRemoveImage(this.screen.soundButton, this.image, GameSettings.instance.soundOn);
		SoundManager.playSound("btn_click.mp3");
		super.clicked(event, x, y);
	}
}
