package com.evrofen.game.dialog;

import java.util.TimerTask;

/**
 * Forwards each timer tick to the screen. It runs on the timer thread.
 */
class MenuTimerTask extends TimerTask {
	final MainMenuScreen screen;

	MenuTimerTask(MainMenuScreen screen) {
		this.screen = screen;
	}
	public void run() {
		this.screen.tick();
	}
}
