/*
 * A click listener for the menu's line button. While the aiming line count is zero it opens the
 * screen's supply dialog, then runs the base listener.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

class LineClickListener extends ButtonClickListener {
	final MainMenuScreen screen;
	LineClickListener(MainMenuScreen screen) {
		this.screen = screen;
	}

	public void clicked(InputEvent event, float x, float y) {
		if (GameProgress.getAimingLineCount() == 0) {
			this.screen.showExitDialog();
		}
		super.clicked(event, x, y);
	}
}
