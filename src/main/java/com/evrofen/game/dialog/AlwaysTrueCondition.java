/*
 * A condition for delegate actions whose apply returns true for every delta and actor.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;

final class AlwaysTrueCondition implements ActionDelegate {
	public boolean apply(float delta, Actor actor) {
		return true;
	}
}
