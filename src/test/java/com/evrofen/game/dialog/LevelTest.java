/*
 * Plays made-up levels through LevelPlay, firing each shot with a touch on the level's input and
 * waiting for the board to go idle before reading its grid, the score and GameProgress. The revive
 * offer at a loss and the win-gift cards after a win come up in GameDialogs.supplyDialog;
 * closeOffer turns them down with the X where a test needs the result dialog behind them. The game
 * runs once for the class, so level data, progress and the max level carry over from test to test,
 * and stopping it puts the shipped levels back.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.evrofen.game.GameTestSupport;
import com.evrofen.game.bubble.BubbleGameMain;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.evrofen.game.GameTestSupport.run;
import static com.evrofen.game.GameTestSupport.withListener;
import static com.evrofen.game.dialog.LevelPlay.level;
import static com.evrofen.game.dialog.LevelPlay.touch;
import static com.evrofen.game.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Playing a level as the map starts it: shots fired by touches on the level's input, the board's
 * clears and falls, the win and lose dialogs and their buttons.
 */
public class LevelTest {
    @BeforeClass
    public static void startGame() {
        LevelPlay.startGame();
    }

    @AfterClass
    public static void stopGame() {
        LevelPlay.stopGame();
    }

    /** Starts level id with these rows (";" between rows), wait balls and shots, as the map does. */
    private static void play(int id, String rows, String waitBalls, int shots) {
        // No extra config keys are added.
        LevelPlay.play(id, rows, waitBalls, shots, "");
    }

    /** Touches down and up at a point of the level's stage and lets the shot settle. */
    private static void shoot(float x, float y) {
        run(() -> {
            touch(x, y, true);
            // The shot must exist in the same frame as the touch, before any frame runs.
            assertNotNull("a shot flies", level.shot);
        });
        waitFor("the board to settle", () -> level.board.isIdle(), 5000);
    }

    private static int score() {
        // Reads the current level's record, created if it is not there yet.
        return GameProgress.getCurrentLevelOrCreate().getScore();
    }

    /** Turns down the offer the level makes (the revive at a loss, the win-gift cards after a win) with its X. */
    private static void closeOffer() {
        // Unlike the offers tests, it does not wait for the fade-in, since only the X is clicked.
        waitFor("the offer", () -> GameDialogs.supplyDialog != null && GameDialogs.supplyDialog.getStage() == level.stage, 20000);
        run(() -> GameTestSupport.click(withListener(GameDialogs.supplyDialog, CancelClickListener.class)));
    }

    @Test
    public void aShotCompletingThreeClearsThemAndScores() {
        // Two 1s at columns 0 and 1 and 3s at 8 and 9; the loaded 1 aimed at (128, 880) lands at
        // column 2 to make three.
        play(1, "1100000033", "1", 5);
        shoot(128f, 880f);
        run(() -> {
            assertNull(level.board.grid[0][0]);
            assertNull(level.board.grid[0][1]);
            assertNull(level.board.grid[0][2]);
            // The 3 in column 9 is untouched by the clear.
            assertNotNull(level.board.grid[0][9]);
            assertEquals("10 + 20 + 20 for a chain of three", 50, score());
        });
    }

    @Test
    public void aShotThatDetachesAGroupMakesItFall() {
        // A 2 under column 0 in the second row hangs only from the 1s the shot clears.
        play(1, "1100000033;2", "1", 5);
        shoot(128f, 880f);
        run(() -> {
            assertNull("the 2 hung on the cleared balls", level.board.grid[1][0]);
            // The three cleared balls give 50, and the fall adds at least fallScoreBase on top.
            assertTrue("its fall scored into a bucket", score() >= 50 + BubbleBoard.fallScoreBase);
        });
    }

    @Test
    public void aShotAtASideWallBouncesOff() {
        // Aiming at x 0, low on the stage, sends the ball toward the left wall.
        play(1, "0000000033", "1", 5);
        Bubble[] shot = new Bubble[1];
        run(() -> {
            Vector2 p = level.stage.stageToScreenCoordinates(new Vector2(0f, 300f));
            Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
            Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, 0);
            shot[0] = level.shot;
            assertTrue("it flies left", shot[0].getVelocity().x < 0);
        });
        // The condition runs on the render thread, and x turning positive marks the bounce.
        waitFor("the bounce", () -> shot[0].getVelocity().x > 0, 2000);
    }

    @Test
    public void aShotSnapsToTheNearestFreeCell() {
        // A full row of 2s, with the shot fired straight up at x 270.
        play(1, "2222222222", "1", 5);
        Bubble[] shot = new Bubble[1];
        run(() -> shot[0] = level.loaded);
        shoot(270f, 900f);
        run(() -> assertSame("under the row, below where it touched", shot[0], level.board.grid[1][4]));
        // The ball is placed in the grid at once, then moves over frames until its centre equals
        // the cell's world point.
        waitFor("it slides into the cell", () -> GridMath.gridToWorld(1, 4).equals(shot[0].getCenter()), 1000);
    }

    @Test
    public void anUnknownSymbolBecomesAnEmptyBall() {
        // The "x" in column 1 yields a ball of type None rather than an error or an empty cell.
        play(1, "1x", "1", 5);
        run(() -> assertEquals(BubbleType.None, level.board.grid[0][1].getType()));
    }

    @Test
    public void winningAPlainLevelShowsTheWinUnlocksTheNextLevelAndSavesStars() {
        int[] max = new int[1];
        run(() -> max[0] = GameProgress.getCurrentMaxLevel());
        int next = max[0] + 1;
        // Level max+1 gets level 1's data, so the win has a next level to unlock.
        run(() -> LevelButtonData.levels.put(next, LevelButtonData.levels.get(1)));
        // Playing the highest unlocked level is what makes a win unlock the next one.
        play(max[0], "11", "1", 5);
        shoot(128f, 880f);
        run(() -> {
            assertNotNull("the win dialog", withListener(level.resultDialog, WinContinueListener.class));
            assertEquals(next, GameProgress.getCurrentMaxLevel());
            assertEquals("50 passes two of the stars 10, 40, 1000", 2, GameProgress.getLevel(max[0]).getMaxChain());
            // Reloading proves the new max level and the star count were saved.
            GameProgress.load();
            assertEquals("saved", next, GameProgress.getCurrentMaxLevel());
            assertEquals(2, GameProgress.getLevel(max[0]).getMaxChain());
        });
    }

    @Test
    public void runningOutOfShotsShowsTheLoss() {
        // One shot that clears nothing uses up the queue, so the level is lost and offers the
        // revive first.
        play(1, "2222222222", "1", 1);
        shoot(270f, 900f);
        closeOffer();
        run(() -> {
            assertNotNull("the lose dialog", withListener(level.resultDialog, GoToStoreListener.class));
            assertNull(withListener(level.resultDialog, WinContinueListener.class));
        });
    }

    @Test
    public void theResultButtonsLeaveForTheMapWithTheirOutcome() {
        // listener, a won level, the outcome the map is left with (null: it starts that level at once)
        Object[][] cases = { { GoToLevelSelectListener.class, true, GameOutcome.NORMAL, 1 },
                { RestartLevelListener.class, true, null, 1 }, { WinContinueListener.class, true, null, 2 },
                { GoToStoreListener.class, false, GameOutcome.UPGRADE, 1 } };
        // A won case uses the "11" board that the shot clears; a lost case uses the full row of
        // 2s, where the single shot runs out; either way the offer is declined first.
        for (Object[] c : cases) {
            play(1, (Boolean) c[1] ? "11" : "2222222222", "1", 1);
            shoot(128f, 880f);
            closeOffer();
            Actor[] b = new Actor[1];
            SceneManager played = level;
            run(() -> b[0] = withListener(level.resultDialog, (Class<?>) c[0]));
            // Waits until the button has finished appearing, touchable and fully opaque, before it
            // is clicked.
            waitFor("the button " + c[0], () -> b[0].getTouchable() == Touchable.enabled && b[0].getColor().a == 1f, 5000);
            run(() -> {
                GameTestSupport.click(b[0]);
                // Only the win's continue button moves on to level 2; every other button keeps
                // level 1.
                assertEquals(c[3], GameProgress.getCurrentLevel());
                if (c[2] != null) {
                    assertEquals(SceneType.MAP_ID, BubbleGameMain.sceneType);
                    assertEquals(c[2], GameScreen.instance.outcome);
                }
            });
            // With no outcome, the map starts the level itself; the wait needs a new scene, not
            // the one just played.
            if (c[2] == null) {
                waitFor("the level started again from the map", () -> SceneManager.currentScene != null
                        && SceneManager.currentScene != played && GameProgress.getCurrentLevel() == (Integer) c[3], 15000);
            }
        }
    }
}
