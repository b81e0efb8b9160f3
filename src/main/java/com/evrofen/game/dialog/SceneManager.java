package com.evrofen.game.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evrofen.game.bubble.BubbleGameMain;

/**
 * The level screen: plays one level on its board, shows the score and the shots left, the result
 * dialog when the level is won or lost, and takes the player back to the map with the chosen
 * outcome. While a level runs, instance, BoardScreen.instance and currentScene are this one object.
 */
public class SceneManager extends BoardScreen {
    public static SceneManager instance;
    public static GameScene currentScene;
    public static LoadState loadState = new LoadState();

    public ParticleIds particleIds;
    public Table scoreTable;
    public NumberLabel scoreLabel;
    public Dialog resultDialog;
    private final int level;
    private NumberLabel hudScore;
    private NumberLabel hudShots;
    private boolean leaving;

    public SceneManager(ScreenTransitionGame game, int level) {
        super(game);
        this.level = level;
        particleIds = particles;
    }

    public static SceneManager getInstance() {
        return instance;
    }

    /** Moves the board's settling on by one step (the win dialog waits for it). */
    public static void updateLoading() {
        if (instance != null && currentScene == instance) {
            instance.settleStep();
        }
    }

    @Override
    public void show() {
        super.show();
        instance = this;
        BoardScreen.instance = this;
        currentScene = this;
        GameDialogs.stage = stage;
        GameProgress.setCurrentLevel(level);
        GameProgress.getCurrentLevelOrCreate().setScore(0);
        buildBoard(level);
        hudImage("panel", 0f, worldHeight);
        hudImage("word_score", 12f, worldHeight + 20f);
        hudImage("next_frame", NEXT_X - 40f, NEXT_Y - 40f);
        hudImage("word_next", NEXT_X - 30f, NEXT_Y + 42f);
        hudImage("word_shots", 400f, NEXT_Y + 42f);
        hudScore = AssetStore.instance.numbers.createScoreLabel();
        hudScore.setHeight(36f);
        hudScore.setPosition(140f, worldHeight + 17f);
        hudShots = AssetStore.instance.numbers.createScoreLabel();
        hudShots.setHeight(36f);
        hudShots.setPosition(420f, NEXT_Y - 18f);
        for (Actor a : new Actor[] { hudScore, hudShots }) {
            a.setTouchable(Touchable.disabled);
            Layer.ui.getScene().addActor(a);
        }
        refresh();
    }

    private void hudImage(String name, float x, float y) {
        Image image = new Image(AssetStore.instance.game.findRegion(name));
        image.setPosition(x, y);
        image.setTouchable(Touchable.disabled);
        Layer.bottom.getScene().addActor(image);
    }

    @Override
    protected void update(float delta) {
        super.update(delta);
        refresh();
    }

    /** Shows the current score and shots left, in the result dialog's score too. */
    public void refresh() {
        int score = GameProgress.getCurrentLevelOrCreate().getScore();
        hudScore.setValue(score);
        hudShots.setValue(board.ballQueue.size());
        if (scoreLabel != null) {
            scoreLabel.setValue(score);
        }
    }

    /** Shows the win (reason 2) or lose (reason 3) dialog; the win's stars wait for the board to settle. */
    @Override
    protected void endLevel(boolean won) {
        resultDialog = GameDialogs.createResultDialog(stage, won ? 2 : 3, this, null);
        // The stars stand above the dialog's frame, where a window would clip them.
        resultDialog.setClip(false);
        resultDialog.show(stage);
    }

    @Override
    public void hide() {
        if (currentScene == this) {
            currentScene = null;
            BoardScreen.instance = null;
        }
        super.hide();
    }

    /** The win's stars and the unlocked level are saved. */
    public void onLevelFinished() {
    }

    /**
     * Leaves for the map, which then acts on the outcome; only the first call leaves. The board's balls
     * go back to their pool and its background is let go.
     */
    private GameScreen leave(GameOutcome outcome) {
        if (leaving) {
            return null;
        }
        leaving = true;
        board.clearGrid();
        BubbleBoard.clearCache();
        GameScreen map = new GameScreen(game);
        map.outcome = outcome;
        BubbleGameMain.changeScene(SceneType.MAP_ID, SceneType.SCENE_ID);
        game.switchScreen(map, null);
        return map;
    }

    public void goToLevelSelect() {
        leave(GameOutcome.NORMAL);
    }

    public void goToLatestLevel() {
        GameScreen map = leave(GameOutcome.NORMAL);
        if (map != null) {
            map.goToLatestLevel();
        }
    }

    public void goToLatestBoss() {
        GameScreen map = leave(GameOutcome.NORMAL);
        if (map != null) {
            map.goToLatestBoss();
        }
    }

    /** Plays this level again (the map replays the current level). */
    public void restartLevel() {
        leave(GameOutcome.RESTART);
    }

    /** Goes on to the level after this one. */
    public void goToNextLevel() {
        if (!leaving) {
            GameProgress.advanceLevel();
        }
        leave(GameOutcome.NEXT_LEVEL);
    }

    /** The store of a lost level: the strength upgrades, which the map opens. */
    public void goToStore() {
        leave(GameOutcome.UPGRADE);
    }

    public void goToSettings() {
        GameDialogs.createSettingDialog(stage, null).show(stage);
    }

    public void closeDialog() {
    }

    public void showPayOk() {
    }

    public void showPayDone() {
    }

    public void revive() {
    }

    public void onPayFail() {
    }

    /** Whether the board's pending work (popping and falling balls) is done. */
    public static class LoadState {
        public final Progress progress = new Progress();
    }

    public static class Progress {
        public boolean isDone() {
            return currentScene == null || currentScene.board.isIdle();
        }
    }
}
