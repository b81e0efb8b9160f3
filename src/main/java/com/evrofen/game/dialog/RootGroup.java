package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Root group of a screen's layout.
 */
public class RootGroup extends Group {
}
