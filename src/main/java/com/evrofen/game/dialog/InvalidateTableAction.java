/*
 * A runnable that asks the menu's button table to lay out again, doing nothing if the table is
 * null.
 */
package com.evrofen.game.dialog;

class InvalidateTableAction implements Runnable {
	final MainMenuScreen screen;
	InvalidateTableAction(MainMenuScreen screen) {
		this.screen = screen;
	}
	
	public void run() {
		if (this.screen.buttonTable != null) {
			this.screen.buttonTable.invalidate();
		}
	}
}
