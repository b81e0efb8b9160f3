/*
 * Runnable that plays the sound named soundName through SoundManager.
 */
package com.evrofen.game.dialog;

final class MessageRunnable implements Runnable {

	final String soundName;

	MessageRunnable(String soundName) {
		super();
		this.soundName = soundName;
	}

	@Override
	public void run() {
		SoundManager.playSound(this.soundName);
	}

}
