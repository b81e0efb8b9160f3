package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Base of the game's button listeners.
 */
public class ButtonClickListener extends ClickListener {
}
