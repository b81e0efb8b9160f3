/*
 * Action that forwards each act to an ActionDelegate with delta and actor; returning true ends the
 * action.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class DelegateAction extends Action{
	private ActionDelegate callback;

	public static DelegateAction create(ActionDelegate callback) {
		DelegateAction action = Actions.action(DelegateAction.class);
		action.callback = callback;
		return action;
	}

	@Override
	public boolean act(float delta) {
		return callback.apply(delta, actor);
	}
}
