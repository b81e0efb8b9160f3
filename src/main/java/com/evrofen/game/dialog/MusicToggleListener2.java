package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Toggles soundOn. The click sound is played after the mute setting is applied, so it stays silent
 * when sound is turned off.
 */
class MusicToggleListener2 extends ButtonClickListener {
	final MainMenuScreen screen;
	final Image image;
	MusicToggleListener2(MainMenuScreen screen, Image image) {
		this.screen = screen;
		this.image = image;
	}

	public void clicked(InputEvent event, float x, float y) {
		GameSettings.instance.soundOn = (GameSettings.instance.soundOn ? false : true);
		MainMenuScreen.refreshAudioSecond();

		boolean soundMuted = GameSettings.instance.soundOn ? false : true;
		SoundManager2.setSoundMuted(soundMuted);

		// Uses the screen's musicButton, which holds the sound icon, rather than a stored button.
		GameDialogs.attachOrRemoveImage(this.screen.musicButton, this.image, GameSettings.instance.soundOn);
		SoundManager2.playSound("btn_click.mp3");
		super.clicked(event, x, y);
	}
}
