package com.evrofen.game.dialog;

/**
 * Plays a sound by name when run, for use inside a run action.
 */
final class MessageRunnable implements Runnable {

	final String message;

	MessageRunnable(String message) {
		super();
		this.message = message;
	}

	@Override
	public void run() {
		// The stored string is passed to the sound manager as the sound's name.
		SoundManager.playSound(this.message);
	}

}
