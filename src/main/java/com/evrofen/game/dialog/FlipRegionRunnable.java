/*
 * Runnable for a RunnableAction that flips, in place, the texture region drawn by the action's
 * target when the target is an Image with a TextureRegionDrawable; any other target is left alone.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

final class FlipRegionRunnable implements Runnable {

	final RunnableAction action;
	final boolean flipX;
	final boolean flipY;

	FlipRegionRunnable(RunnableAction action, boolean flipX, boolean flipY) {
		super();
		this.action = action;
		this.flipX = flipX;
		this.flipY = flipY;
	}

	@Override
	public void run() {
		if (action.getTarget() != null) {
			if (action.getTarget() instanceof Image) {
				Drawable d = ((Image) action.getTarget()).getDrawable();
				if (d != null) {
					if (d instanceof TextureRegionDrawable) {
						TextureRegionDrawable td = (TextureRegionDrawable) d;
						TextureRegion region = td.getRegion();
						// Mutates the region object itself, so any other holder of the same region
						// also sees the flip, and a second run flips it back.
						region.flip(flipX, flipY);
					}
				}
			}
		}
	}
}
