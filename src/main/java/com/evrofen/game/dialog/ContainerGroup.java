package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Plain group used by the dialogs to hold a few actors together.
 */
public class ContainerGroup extends Group {
}
