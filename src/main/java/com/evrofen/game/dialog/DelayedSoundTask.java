/*
 * A Timer task that plays a named sound when it fires, so playSound applies the mute and cooldown
 * checks at that moment.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.utils.Timer;

final class DelayedSoundTask extends Timer.Task {
    final String soundName;

    DelayedSoundTask(String soundName) {

        this.soundName = soundName;
    }

    @Override
    public void run() {
        SoundManager.playSound(this.soundName);
    }
}
