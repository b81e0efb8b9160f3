/*
 * A runnable that detaches the menu's line button from its parent. It clears the button's actions
 * and listeners through Actor.clear and drops the screen's reference to it.
 */
package com.evrofen.game.dialog;

class RemoveLineAction implements Runnable {
	final MainMenuScreen screen;
	RemoveLineAction(MainMenuScreen screen) {
		this.screen = screen;
	}

	public void run() {
		this.screen.lineButton.remove();
		this.screen.lineButton.clear();
		this.screen.lineButton = null;
	}
}
