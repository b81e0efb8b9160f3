/*
 * An application listener that owns the current screen and swaps in a next one, optionally through
 * a transition drawn from two offscreen frame buffers. switchScreen shows, sizes, renders and
 * pauses the next screen and removes input. Each render then draws both screens into the buffers
 * and blends them until the transition's duration has passed. Then the old screen is hidden, the
 * new one resumed and given input, and it becomes current. Application pause, resume and resize go
 * to the screens held.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

public abstract class ScreenTransitionGame implements ApplicationListener {
	/**
	 * The buffers and batch are created on the first switchScreen, at the window size of that
	 * moment, and resizing does not recreate them.
	 */
	private boolean initialized;
	private BaseScreen currentScreen;
	private BaseScreen nextScreen;
	private FrameBuffer currentFrame;
	private FrameBuffer nextFrame;
	private Batch batch;
	private float transitionTime;
	private ScreenTransition transition;

	public void switchScreen(BaseScreen screen,
			ScreenTransition transition) {
		int width = Gdx.graphics.getWidth();
		int height = Gdx.graphics.getHeight();

		// RGB888 is tried first. If creating it throws IllegalStateException, both buffers fall
		// back to RGB565. Neither has a depth buffer.
		if (!this.initialized) {
			try {
				this.currentFrame = new FrameBuffer(Pixmap.Format.RGB888,
						width, height, false);
				this.nextFrame = new FrameBuffer(Pixmap.Format.RGB888, width,
						height, false);
			} catch (IllegalStateException ex) {
				this.currentFrame = new FrameBuffer(Pixmap.Format.RGB565,
						width, height, false);
				this.nextFrame = new FrameBuffer(Pixmap.Format.RGB565, width,
						height, false);
			}
			this.batch = new SpriteBatch();

			this.initialized = true;
		}

		// Rendering once with delta 0 after show and resize lets the next screen's stage lay out
		// before the first blended frame.
		this.nextScreen = screen;
		this.nextScreen.show();
		this.nextScreen.resize(width, height);
		this.nextScreen.render(0.0F);

		if (this.currentScreen != null) {
			// Both screens stay paused during the transition, and the new one is resumed only when
			// it finishes.
			this.currentScreen.pause();
		}
		this.nextScreen.pause();

		// No screen receives input until the swap completes.
		Gdx.input.setInputProcessor(null);

		this.transition = transition;
		this.transitionTime = 0.0F;

	}

	/**
	 * Hides both screens and frees the buffers and batch if they were created. It then stops
	 * catching the back and menu keys and cancels the menu's static timer.
	 */
	public void dispose() {
		if (this.currentScreen != null) {
			this.currentScreen.hide();
		}

		if (this.nextScreen != null) {
			this.nextScreen.hide();
		}

		if (this.initialized) {
			this.currentFrame.dispose();
			this.currentScreen = null;
			this.nextFrame.dispose();
			this.nextScreen = null;
			this.batch.dispose();

			this.initialized = false;
		}
		Gdx.input.setCatchBackKey(false);
		Gdx.input.setCatchMenuKey(false);
		MainMenuScreen.cancelTimer();
	}

	public void pause() {
		if (this.currentScreen != null)
			this.currentScreen.pause();
	}

	public void render() {
		// The delta is capped at 1/60 s, so a long frame advances animations by at most about
		// 0.0167 s.
		float delta = Math.min(Gdx.graphics.getDeltaTime(),
				0.016666668F);

		if (this.nextScreen == null) {
			if (this.currentScreen != null) {
				this.currentScreen.render(delta);
			}

		} else {
			// With a null transition the duration stays 0, so the else branch completes the swap
			// on the first render after switchScreen.
			float duration = 0.0F;

			if (this.transition != null) {
				duration = this.transition.getDuration();
			}

			this.transitionTime = Math.min(this.transitionTime + delta,
					duration);

			if (this.transition != null && !(this.transitionTime >= duration)) {

				this.currentFrame.begin();

				if (this.currentScreen != null) {
					this.currentScreen.render(delta);
				}
				this.currentFrame.end();

				this.nextFrame.begin();
				this.nextScreen.render(delta);
				this.nextFrame.end();

				// The branch requires transitionTime below a positive duration, so alpha stays in
				// 0 to just under 1. For example, 0.25 s into a 1 s transition gives 0.25.
				float alpha = this.transitionTime / duration;

				this.transition.render(this.batch,
						this.currentFrame.getColorBufferTexture(),
						this.nextFrame.getColorBufferTexture(), alpha);

			} else {
				// Hiding the outgoing screen lets it release what show created. MainMenuScreen
				// disposes its stage there.
				if (this.currentScreen != null) {
					this.currentScreen.hide();

				}

				this.nextScreen.resume();

				Gdx.input.setInputProcessor(this.nextScreen
						.getInputProcessor());

				// Catching these keys lets the new screen handle back, as MainMenuScreen's keyUp
				// does.
				Gdx.input.setCatchBackKey(true);
				Gdx.input.setCatchMenuKey(true);

				this.currentScreen = this.nextScreen;
				this.nextScreen = null;

				this.transition = null;
			}
		}
	}

	/**
	 * Both screens are resized, since the next one is drawn during the transition.
	 */
	public void resize(int width, int height) {
		if (this.currentScreen != null) {
			this.currentScreen.resize(width, height);
		}

		if (this.nextScreen != null)
			this.nextScreen.resize(width, height);
	}

	public void resume() {
		if (this.currentScreen != null)
			this.currentScreen.resume();
	}
}
