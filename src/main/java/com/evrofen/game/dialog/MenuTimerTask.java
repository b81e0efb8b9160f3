package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;

import java.util.TimerTask;

/**
 * Forwards each timer tick to the screen. It runs on the timer thread and posts the tick to the
 * render thread, which draws the labels it changes.
 */
class MenuTimerTask extends TimerTask {
	final MainMenuScreen screen;

	MenuTimerTask(MainMenuScreen screen) {
		this.screen = screen;
	}
	public void run() {
		Gdx.app.postRunnable(this.screen::tick);
	}
}
