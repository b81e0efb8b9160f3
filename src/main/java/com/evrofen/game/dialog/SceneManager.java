package com.evrofen.game.dialog;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evrofen.game.bubble.BubbleGameMain;

/**
 * The level screen: plays one level on its board, shows the score and the shots left, the result
 * dialog when the level is won or lost, and takes the player back to the map with the chosen
 * outcome. While a level runs, instance, BoardScreen.instance and currentScene are this one object.
 * It also holds the level's offers (the item packs, the revive for gold at a loss, the win-gift
 * cards after a win) with their billing answers, and the pause menu and exit question.
 */
public class SceneManager extends BoardScreen {
    public static SceneManager instance;
    public static GameScene currentScene;
    public static LoadState loadState = new LoadState();
    /** Shots a paid revive gives a level lost for want of shots. */
    public static final int REVIVE_SHOTS = 10;
    /** The lowest rows a paid revive bursts when the balls reached the shooter's line. */
    public static final int REVIVE_ROWS = 3;
    /** Seconds from the win's stars (onLevelFinished) to the win-gift cards. */
    static final float WIN_GIFT_DELAY = 1.5f;

    public ParticleIds particleIds;
    public Table scoreTable;
    public NumberLabel scoreLabel;
    public Dialog resultDialog;
    /** The pause menu (reason 0) or the exit question (reason 1) while one is open. */
    public Dialog menuDialog;
    public ImageButton pauseButton;
    private final int level;
    private NumberLabel hudScore;
    private NumberLabel hudShots;
    private boolean leaving;

    public SceneManager(ScreenTransitionGame game, int level) {
        super(game);
        this.level = level;
        // particleIds is the same object as the inherited particles, so changes to active through
        // either are shared.
        particleIds = particles;
    }

    public static SceneManager getInstance() {
        return instance;
    }

    /** Moves the board's settling on by one step (the win dialog waits for it). */
    public static void updateLoading() {
        // Only the running scene settles. Before show or after hide this does nothing.
        if (instance != null && currentScene == instance) {
            instance.settleStep();
        }
    }

    @Override
    public void show() {
        super.show();
        // These three statics point here until hide. hide clears them only while this is still
        // current, so a newer scene keeps its own values.
        instance = this;
        BoardScreen.instance = this;
        currentScene = this;
        GameDialogs.stage = stage;
        GameProgress.setCurrentLevel(level);
        // The level's score starts at 0 on every show, so a replay begins from zero.
        GameProgress.getCurrentLevelOrCreate().setScore(0);
        buildBoard(level);
        // The top HUD sits above the board's world. For example, the score word is at worldHeight
        // + 20.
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
            // The labels ignore touches, so clicks reach whatever lies beneath them.
            a.setTouchable(Touchable.disabled);
            Layer.ui.getScene().addActor(a);
        }
        pauseButton = new ImageButton(new TextureRegionDrawable(AssetStore.instance.game.findRegion("pause")));
        // This aligns the button right with a 10-unit margin: x = worldWidth - width - 10.
        pauseButton.setPosition(worldWidth - pauseButton.getWidth() - 10f, worldHeight + 10f);
        pauseButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // openMenu sets paused, so repeated taps open at most one menu.
                openMenu(0);
            }
        });
        Layer.ui.getScene().addActor(pauseButton);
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
        // refresh runs every frame, so the HUD follows score and shot changes without callbacks.
        refresh();
    }

    /** Shows the current score, shots left, item counts and gold, in the result dialog's score too. */
    public void refresh() {
        int score = GameProgress.getCurrentLevelOrCreate().getScore();
        hudScore.setValue(score);
        hudShots.setValue(board.ballQueue.size());
        refreshItems();
        if (scoreLabel != null) {
            scoreLabel.setValue(score);
        }
    }

    /**
     * A won level shows the win; a lost one first offers the revive for gold (supply 5): its X or a
     * failed payment goes on to the loss (onPayFail), a paid one continues the level (revive).
     */
    @Override
    protected void endLevel(boolean won) {
        if (won) {
            showResult(true);
            return;
        }
        // A true result is ignored here. Only false leads on to the loss dialog.
        GameDialogs.createSupplyDialog(stage, 5, new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                if (!result) {
                    onPayFail();
                }
            }
        }).show(stage);
    }

    /** Shows the win (reason 2) or lose (reason 3) dialog; the win's stars wait for the board to settle. */
    private void showResult(boolean won) {
        // Once resultDialog is set, revive and onPayFail return early.
        resultDialog = GameDialogs.createResultDialog(stage, won ? 2 : 3, this, null);
        // The stars stand above the dialog's frame, where a window would clip them.
        resultDialog.setClip(false);
        resultDialog.show(stage);
    }

    @Override
    public void hide() {
        // instance is not cleared here, but updateLoading also checks currentScene, so it stops
        // too.
        if (currentScene == this) {
            currentScene = null;
            BoardScreen.instance = null;
        }
        super.hide();
    }

    /**
     * The win's stars and the unlocked level are saved: after them come the win-gift cards
     * (supply 8), one card free and the rest for sale (point 8). However they close, the free
     * card's gold is saved.
     */
    public void onLevelFinished() {
        // The delay lets the stars play first. For example, the gift cards appear 1.5 s after this
        // call.
        stage.addAction(Actions.delay(WIN_GIFT_DELAY, Actions.run(new Runnable() {
            @Override
            public void run() {
                // This is checked when the delay ends, because the player may have left during it.
                if (!leaving) {
                    GameDialogs.createSupplyDialog(stage, 8, new ResultCallback() {
                        @Override
                        public void onResult(boolean result) {
                            // The save happens on either result, so the free card's gold is kept
                            // even if the offer is closed.
                            GameProgress.save();
                        }
                    }).show(stage);
                }
            }
        })));
    }

    /**
     * Opens the pause menu (0: music, sound, next, retry, quit) or the exit question (1, whose OK
     * leaves for the map). The level stands still until it closes: BACK or a touch off its buttons
     * closes it. Nothing opens over a finished level or over an open offer.
     */
    void openMenu(int reason) {
        // paused is also set while an offer or a menu is open, so menus never stack.
        if (finished || paused || leaving) {
            return;
        }
        paused = true;
        menuDialog = GameDialogs.createResultDialog(stage, reason, this, null);
        if (reason == 1) {
            // The exit question must contain btn_exit_ok, or findActor gives null and addListener
            // fails.
            menuDialog.findActor("btn_exit_ok").addListener(new GoToLevelSelectListener(this));
        }
        menuDialog.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only clicks on the dialog's own area close it. Clicks on its buttons are not
                // matched here.
                if (event.getTarget() == event.getListenerActor()) {
                    resume();
                }
            }
        });
        menuDialog.show(stage);
    }

    /** Closes the pause menu or the exit question, if one is open, and lets the level run on. */
    public void resume() {
        if (menuDialog != null) {
            menuDialog.hide();
            // Cleared so that the next BACK opens the exit question instead of resuming.
            menuDialog = null;
        }
        paused = false;
    }

    /** BACK (ESCAPE on the desktop, which has no BACK key) asks whether to leave, or closes that question or the pause menu. */
    @Override
    public boolean keyUp(int keycode) {
        if (keycode != Keys.BACK && keycode != Keys.ESCAPE) {
            return false;
        }
        // BACK toggles: an open menu closes, otherwise the exit question opens unless openMenu
        // refuses.
        if (menuDialog != null) {
            resume();
        } else {
            openMenu(1);
        }
        // The key is consumed even when openMenu refuses, so BACK is not passed on.
        return true;
    }

    /**
     * Leaves for the map, which then acts on the outcome; only the first call leaves. The board's balls
     * go back to their pool and its background is let go.
     */
    private GameScreen leave(GameOutcome outcome) {
        if (leaving) {
            // null tells callers that the leave already happened, so they skip the map follow-ups.
            return null;
        }
        // This is set before teardown, so clicks that arrive during the switch return early.
        leaving = true;
        board.clearGrid();
        BubbleBoard.clearCache();
        GameScreen map = new GameScreen(game);
        // The outcome travels on the new map screen. For example, RESTART makes the map replay
        // this level.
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
            // This is guarded like leave, so a double tap advances progress only once.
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

    /**
     * The rainbow pack offered in the level (BoardScreen.offerPack) is bought (point 1): the offer is
     * over, so the level runs on and shows the new count. GMessage then clears particleIds.active,
     * which marks a pack offer as open until its billing answer.
     */
    public void closeDialog() {
        paused = false;
        refresh();
    }

    /** The metal pack is bought (point 2): as closeDialog. */
    public void showPayOk() {
        closeDialog();
    }

    /** The bomb pack is bought (point 10): as closeDialog. */
    public void showPayDone() {
        closeDialog();
    }

    /**
     * The revive is paid (point 5): the lost level goes on. Lost with balls at the shooter's line,
     * the lowest REVIVE_ROWS rows burst (a key or the boss stays) and what no longer hangs falls;
     * lost for want of shots, it gets REVIVE_SHOTS more.
     */
    public void revive() {
        // A won level already has resultDialog, so only a lost level waiting on the offer gets
        // past this check.
        if (!finished || resultDialog != null || leaving) {
            return;
        }
        finished = false;
        // A loss at the line means the lowest row's centre minus the radius is at or below
        // DEAD_LINE.
        if (board.lastRow >= 0 && GridMath.gridToWorld(board.lastRow, 0).y - ballRadius <= DEAD_LINE) {
            // For example, lastRow 7 with REVIVE_ROWS 3 bursts rows 5, 6 and 7. The max(0, …)
            // keeps the start row from going below 0.
            for (int r = Math.max(0, board.lastRow - REVIVE_ROWS + 1); r <= board.lastRow; r++) {
                for (int c = 0; c < BubbleBoard.maxCols; c++) {
                    Bubble b = board.grid[r][c];
                    if (b != null && !b.isKey() && b != board.bossBubble) {
                        pop(b, 0f);
                    }
                }
            }
            // After the bursts, balls that no longer hang are dropped.
            dropLoose(BubbleBoard.chainStep);
        }
        // This is checked separately, so a loss at the line that still has shots left gets no
        // extra shots.
        if (board.ballQueue.isEmpty()) {
            board.ballQueue.add(REVIVE_SHOTS);
            reload();
        }
        refreshBoard();
        refresh();
    }

    /** The revive is not had (unpaid, too little gold, or turned down): the level is lost. */
    public void onPayFail() {
        // Once a result dialog is shown or leaving is set, a late failure shows no second dialog.
        if (finished && resultDialog == null && !leaving) {
            showResult(false);
        }
    }

    /** Whether the board's pending work (popping and falling balls) is done. */
    public static class LoadState {
        public final Progress progress = new Progress();
    }

    public static class Progress {
        public boolean isDone() {
            // With no running scene nothing is pending, so any wait on this ends.
            return currentScene == null || currentScene.board.isIdle();
        }
    }
}
