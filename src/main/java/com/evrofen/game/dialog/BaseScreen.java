/*
 * A base for screens driven by ScreenTransitionGame. Each keeps the game that built it and
 * supplies the input processor that is installed once a transition ends.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

public abstract class BaseScreen extends InputAdapter implements Screen {
	protected ScreenTransitionGame game;

	public BaseScreen(ScreenTransitionGame game) {
		this.game = game;
	}

	public abstract InputProcessor getInputProcessor();

	public abstract void render(float delta);

	public abstract void resize(int width, int height);

	public abstract void show();

	public abstract void hide();

	public abstract void pause();

	public void resume() {}

	public void dispose() {}
}
