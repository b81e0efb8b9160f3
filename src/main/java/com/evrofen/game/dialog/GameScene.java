package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * The screen of the level in play: one 540 x 960 stage holding the board's layers, with the
 * dialogs over them. While paused the board and its layers stand still; the dialogs still run.
 */
public class GameScene extends BaseScreen {
    public static boolean paused;
    public BubbleBoard board;
    public Stage stage;
    /** Holds the board's layers, which act only while the game is not paused. */
    protected final Group boardRoot = new Group() {
        @Override
        public void act(float delta) {
            // Skipping act freezes every action and animation on the board. The dialogs sit
            // outside boardRoot and keep acting.
            if (!paused) {
                super.act(delta);
            }
        }
    };

    public GameScene(ScreenTransitionGame game) {
        super(game);
    }

    /** The board's own step after the stage acted; runs only while not paused. */
    protected void update(float delta) {
    }

    @Override
    public InputProcessor getInputProcessor() {
        // The screen sees each input event before the stage.
        return new InputMultiplexer(this, stage);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The stage acts even while paused so the dialogs keep running; boardRoot skips its own
        // act.
        stage.act(delta);
        if (!paused) {
            update(delta);
        }
        stage.draw();
        SoundManager.updateCooldowns(delta);
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        // paused is static, so it is reset here to keep a pause from the last level from carrying
        // over.
        paused = false;
        // A new stage on every show, because hide disposes the old one. boardRoot itself is reused
        // across shows.
        stage = new Stage(new StretchViewport(540f, 960f));
        stage.addActor(boardRoot);
    }

    @Override
    public void hide() {
        stage.dispose();
    }

    @Override
    public void pause() {
    }
}
