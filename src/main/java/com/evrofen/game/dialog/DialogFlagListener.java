package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** SKELETON: to be implemented. */
final class DialogFlagListener extends ClickListener {
    final boolean[] flags;

    DialogFlagListener(boolean[] flags) {
        this.flags = flags;
    }

    @Override public void clicked(InputEvent event, float x, float y) {
        flags[0] = true;
    }
}
