/*
 * Instant action that sets its actor's origin either to fixed coordinates (originAt) or to a
 * preset point computed from the actor's size (originPresetAction). A negative preset selects the
 * fixed coordinates. act completes on its first call, so in a sequence it takes no time.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class SetOriginAction extends Action {
	
	/**
	 * -1 means use originX and originY; originPresetAction sets only this field, and any value
	 * from 0 up selects a preset.
	 */
	private int originPreset = -1;
	private float originX = 0, originY = 0;

	public static Action originAt(float x, float y) {
		SetOriginAction action = Actions.action(SetOriginAction.class);
		action.originX = x;
		action.originY = y;
		action.originPreset = -1;
		return action;
	}
	
	public static Action originPresetAction(int preset) {
		SetOriginAction action = Actions.action(SetOriginAction.class);
		action.originPreset = preset;
		return action;
	}
	
	// presets: 0 center, 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right,
	// 5 left, 6 top, 7 right, 8 bottom; anything else resets to 0,0
	private void applyPreset(int preset) {
		float ox = 0, oy = 0;
		actor.getOriginX(); 
		actor.getOriginY();

		// Sizes are read when the action runs, not when it is created: a 100 by 40 actor with
		// preset 7 gets origin (100, 20).
		switch (preset) {
			case 0:
				ox = actor.getWidth() / 2f;
				oy = actor.getHeight() / 2f;
				break;
			case 1:
				oy = actor.getHeight();
				break;
			case 2:
				ox = actor.getWidth();
				oy = actor.getHeight();
				break;
			case 3:
				oy = 0;
				break;
			case 4:
				ox = actor.getWidth();
				oy = 0;
				break;
			case 5:
				oy = actor.getHeight() / 2;
				break;
			case 6:
				ox = actor.getWidth() / 2;
				oy = actor.getHeight();
				break;
			case 7:
				ox = actor.getWidth();
				oy = actor.getHeight() / 2;
				break;
			case 8:
				ox = actor.getWidth() / 2;
				oy = 0;
				break;
		}
		
		actor.setOrigin(ox, oy);
	}
	
	@Override
	public boolean act(float delta) {
		if(originPreset < 0) {
			actor.setOrigin(originX, originY);
		}else {
			applyPreset(originPreset);
		}
		// Returning true finishes the action after one application.
		return true;
	}
}
