package com.evrofen.game.dialog;

import com.badlogic.gdx.InputProcessor;

/** SKELETON: to be implemented. */
public class GameScene extends BaseScreen {
    public static boolean paused;
    public BubbleBoard board;

    public GameScene(ScreenTransitionGame game) { super(game); }
    @Override public InputProcessor getInputProcessor() { return this; }
    @Override public void render(float delta) { }
    @Override public void resize(int width, int height) { }
    @Override public void show() { }
    @Override public void hide() { }
    @Override public void pause() { }
}
