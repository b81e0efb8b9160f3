/*
 * Callback for DelegateAction, called once per frame with the frame delta and the actor.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface ActionDelegate {
	public boolean apply(float delta, Actor received);
}
