package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A touch on the win dialog sets flags[0], so the stars stop waiting for the board to settle in
 * steps and settle it at once.
 */
final class DialogFlagListener extends ClickListener {
    final boolean[] flags;

    DialogFlagListener(boolean[] flags) {
        this.flags = flags;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        // Only the flag changes; the base click handling is not called.
        flags[0] = true;
    }
}
