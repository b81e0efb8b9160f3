/*
 * Image that plays a TextureRegion Animation by replacing its drawable, on each act, with the key
 * frame for the accumulated state time. Instances come from a shared libGDX pool through obtain
 * and go back through free, which makes the pool call reset to clear actions, listeners, color,
 * rotation, parent and animation for the next user.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Scaling;

public class AnimationImage extends Image implements Pool.Poolable {

	/**
	 * One pool for all instances, fetched once when the class loads.
	 */
	private static Pool<AnimationImage> pool;

	static {
		AnimationImage.pool = Pools.get(AnimationImage.class);
	}

	private Animation<TextureRegion> animation;

	private float stateTime;

	public AnimationImage() {
		super();
	}

	public AnimationImage(final Animation<TextureRegion> animation) {
		this.setAnimation(animation);
	}

	public static AnimationImage obtain() {
		return AnimationImage.pool.obtain();
	}

	public void setAnimation(final Animation<TextureRegion> animation) {
		this.animation = animation;
		// The animation must be non-null; the actor shows frame 0 and takes that frame's pixel
		// size, but stateTime is left as it was.
		final TextureRegion keyFrame = this.getAnimation().getKeyFrame(0.0f);
		this.setRegion(keyFrame);
		this.setSize(keyFrame.getRegionWidth(), keyFrame.getRegionHeight());
		this.setScaling(Scaling.stretch);
		this.setAlign(Align.center);
	}

	public void setRegion(final TextureRegion region) {
		// Wraps the region in a new TextureRegionDrawable on every call, including each act frame.
		super.setDrawable(new TextureRegionDrawable(region));
	}

	public void act(final float delta) {
		// Time advances even with no animation set, so an animation set later starts at the
		// elapsed time.
		this.stateTime += delta;
		if (this.getAnimation() != null) {
			// Which frame is shown past the last one depends on the animation's own play mode.
			this.setRegion(this.getAnimation().getKeyFrame(this.stateTime));
		}
		super.act(delta);
	}

	public void free() {
		AnimationImage.pool.free(this);
	}

	public Animation<TextureRegion> getAnimation() {
		return this.animation;
	}

	public void draw(final Batch batch, final float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public void reset() {
		this.stateTime = 0;
		this.clearListeners();
		this.clearActions();
		this.clear();
		this.setColor(Color.WHITE);
		this.setVisible(true);
		this.setRotation(0);
		this.clearActions();
		// Detaches the image from its parent so a pooled instance is never still on stage.
		this.remove();
		this.animation = null;
		super.setDrawable(null);
	}
}
