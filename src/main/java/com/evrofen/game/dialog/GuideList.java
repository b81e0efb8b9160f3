package com.evrofen.game.dialog;

import com.badlogic.gdx.utils.Array;

/**
 * The tutorial steps read from the guides data, in file order.
 */
public class GuideList extends Array<GuideStep> {
}
