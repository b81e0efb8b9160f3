/*
 * A click listener for the play button group. It runs the screen's play handling, which starts the
 * switch to the game screen, then plays the click sound and the base ClickListener handling.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PlayClickListener extends ClickListener {
	final MainMenuScreen screen;
	PlayClickListener(MainMenuScreen screen) {
		this.screen = screen;
	}

	public void clicked(InputEvent event, float x, float y) {
		this.screen.onPlayClicked();
		SoundManager.playSound("btn_click.mp3");
		super.clicked(event, x, y);
	}
}
