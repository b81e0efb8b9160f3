/*
 * Plays level 1 from row strings through LevelPlay and checks what each special ball, item, aiming
 * line and guide does to the board and to GameProgress. Shots run through fly, which touches to
 * fire and then steps the shot and the level at 1/60 s until the shot lands or leaves, so each
 * result comes out in a fixed order of frames. Most checks read level and GameProgress inside
 * GameTestSupport.run, and shoot uses GameTestSupport.call to hand the shot's highest y back out.
 * The game is started once for the class, so resetProgress must undo every shared setting a test
 * changes before the next one starts.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.math.Vector2;
import com.evrofen.game.GameTestSupport;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.evrofen.game.GameTestSupport.run;
import static com.evrofen.game.dialog.LevelPlay.level;
import static com.evrofen.game.dialog.LevelPlay.touch;
import static com.evrofen.game.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Special balls, the player's items and the aiming line, and the guides, in levels started as the
 * map starts them and played by touches on the level's input.
 */
public class SpecialBallsTest {
    @BeforeClass
    public static void startGame() {
        LevelPlay.startGame();
    }

    @AfterClass
    public static void stopGame() {
        LevelPlay.stopGame();
    }

    @After
    public void resetProgress() {
        // Rates, bomb radius and aiming-line count are shared GameProgress values, so leaving one
        // changed would alter the balls and blasts of every later test.
        run(() -> {
            GameProgress.setColorRate(GameProgress.DEFAULT_ENERGY_TIMER);
            GameProgress.setThunderRate(0);
            GameProgress.setCircleRadius(GameProgress.DEFAULT_CIRCLE);
            GameProgress.setAimingLineCount(0);
            // Only the aiming-line test opens this dialog; it is null when no test opened it.
            if (GameDialogs.supplyDialog != null) {
                GameDialogs.supplyDialog.remove();
            }
            GameScene.paused = false;
        });
    }

    /** Starts level 1 with these rows (";" between rows), wait balls, five shots and other config. */
    private static void play(String rows, String waitBalls, String more) {
        // Five is the shot count, which the item test checks is still five after a bomb is fired.
        LevelPlay.play(1, rows, waitBalls, 5, more);
    }

    /** Shoots at the point and flies the shot step by step until it landed or left; returns its highest y. */
    private static float fly(float x, float y) {
        // Passing true fires; the loop below then follows level.shot until it becomes null.
        touch(x, y, true);
        float top = 0f;
        // The cap of 3000 steps is 50 s of game time; a shot still flying then fails the assertion
        // below.
        for (int i = 0; i < 3000 && level.shot != null; i++) {
            Bubble s = level.shot;
            // The shot moves before the level updates, so top takes its y from the same frame in
            // which it might leave or land.
            s.act(1f / 60f);
            top = Math.max(top, s.getY());
            level.update(1f / 60f);
        }
        assertNull("the shot ended", level.shot);
        return top;
    }

    private static float shoot(float x, float y) {
        return GameTestSupport.call(() -> fly(x, y));
    }

    @Test
    public void aBombClearsTheBallsWithinTheBombRadius() {
        // The bomb is read from level.loaded before firing, because loaded changes once the shot
        // is spent.
        play("2222222222;2222222222;2222222222", "z", "");
        run(() -> {
            // With radius 1 the cleared cells are those within one ball diameter of the bomb's
            // cell, plus 1 unit of slack, so direct neighbours go and cells two apart stay.
            GameProgress.setCircleRadius(1f);
            Bubble bomb = level.loaded;
            fly(270f, 900f);
            Vector2 at = GridMath.gridToWorld(bomb.getGridRow(), bomb.getGridCol());
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 10; c++) {
                    boolean near = GridMath.gridToWorld(r, c).dst(at) <= BoardScreen.ballDiameter + 1f;
                    // Comparing near with emptiness checks both ways: every near cell is cleared
                    // and every far cell is kept.
                    assertEquals("cell " + r + "," + c, near, level.board.grid[r][c] == null);
                }
            }
        });
    }

    @Test
    public void aRainbowShotMatchesAnyColour() {
        // The rainbow lands beside the two 3s at the left; the 2s at the right must stay, so the
        // match used only the neighbouring colour.
        play("3300000022", "r", "");
        shoot(128f, 880f);
        run(() -> {
            assertNull(level.board.grid[0][0]);
            assertNull(level.board.grid[0][1]);
            assertNull("the rainbow went with them", level.board.grid[0][2]);
            assertNotNull(level.board.grid[0][9]);
        });
    }

    @Test
    public void aMetalShotGoesThroughTheBallsAndOutAtTheTop() {
        // Row 1 is a different colour from rows 0 and 2, so a metal shot would not be stopped by a
        // colour match on any row.
        play("2222222222;3333333333;2222222222", "d", "");
        float top = shoot(270f, 900f);
        run(() -> {
            assertTrue("it passed the top wall", top > BoardScreen.worldHeight);
            for (int r = 0; r < 3; r++) {
                // Odd rows use column 4 and even rows column 5, which follows the path up through
                // the shifted rows.
                assertNull("taken out on its way, row " + r, level.board.grid[r][r % 2 == 1 ? 4 : 5]);
            }
            assertNotNull(level.board.grid[0][0]);
        });
    }

    @Test
    public void aGoldBallThatFallsFliesToTheCounterAndPaysTheGoldValue() {
        // The g in row 1 hangs from the 1s; clearing them drops it. A one-element array lets the
        // lambda hand the starting gold out.
        play("1100000033;g", "1", "");
        int[] gold = new int[1];
        run(() -> {
            GameProgress.setGoldValue(7);
            gold[0] = GameProgress.getTotalGold();
        });
        shoot(128f, 880f);
        waitFor("the coin arrives", () -> level.board.isIdle(), 5000);
        run(() -> {
            assertNull(level.board.grid[1][0]);
            assertEquals(gold[0] + 7, GameProgress.getTotalGold());
            assertEquals(1, GameProgress.getGoldCount());
        });
    }

    @Test
    public void colourAndThunderShotsComeAtTheirRates() {
        // A rate of RATE_BASE makes every queued ball a colour ball, so both loaded and waiting
        // are colour balls and count 2; rates are read when a level is played.
        run(() -> GameProgress.setColorRate(BallQueue.RATE_BASE));
        play("11", "", "");
        run(() -> {
            assertSame(BubbleType.Color, level.loaded.getType());
            assertSame(BubbleType.Color, level.waiting.getType());
            assertEquals("counted for the round", 2, GameProgress.getColorCount());
            GameProgress.setColorRate(0);
            GameProgress.setThunderRate(BallQueue.RATE_BASE);
        });
        play("11", "", "");
        run(() -> {
            assertSame(BubbleType.Thunder, level.loaded.getType());
            assertEquals(0, GameProgress.getColorCount());
            GameProgress.setThunderRate(0);
        });
        play("11", "", "");
        run(() -> assertTrue(level.loaded.getType().isBasic()));
    }

    @Test
    public void theBossCountdownPushesItsUpBallsDown() {
        // The extra JSON is appended to the level config; the wait ends once the countdown has put
        // balls in row 2.
        play("1122b33445;1122334455", "1", ", \"boss\": {\"hp\": 3, \"up_balls\": 2, \"up_interval\": 1}");
        run(() -> assertTrue("its countdown runs", level.board.bossBubble.isTimerRunning()));
        waitFor("two new balls under the boss", () -> level.board.lastRow == 2, 3000);
        run(() -> {
            int count = 0;
            for (Bubble b : level.board.grid[2]) {
                count += b == null ? 0 : 1;
            }
            assertEquals(2, count);
        });
    }

    @Test
    public void anItemLoadsAsTheNextShotIsSpentAndTakesNoShot() {
        play("2222222222", "1", "");
        run(() -> {
            GameProgress.setBombCount(2);
            // The item buttons are refreshed so the new bomb count shows.
            level.refreshItems();
            Bubble colour = level.loaded;
            GameTestSupport.click(level.itemButtons[2]);
            assertSame(BubbleType.Bomb, level.loaded.getType());
            assertSame(colour, level.held);
            assertEquals(1, GameProgress.getBombCount());
            GameTestSupport.click(level.itemButtons[2]);
            // A second click while the bomb is loaded must not spend another bomb.
            assertEquals("one item at a time", 1, GameProgress.getBombCount());
        });
        shoot(270f, 900f);
        run(() -> {
            assertEquals("the item took no shot", 5, level.board.ballQueue.size());
            assertTrue("the colour ball is loaded again", level.loaded.getType().isBasic());
            assertNull(level.held);
        });
    }

    @Test
    public void theAimingLineShowsOnlyWhileOwned() {
        play("2222222222", "1", "");
        run(() -> {
            // False only aims, which shows the tracer only when a line is owned.
            touch(200f, 600f, false);
            assertFalse(level.tracer.isVisible());
            assertTrue(level.lineButton.isVisible());
            // The aiming touch's focus is dropped so the button click is handled on its own.
            level.stage.cancelTouchFocus();
            GameTestSupport.click(level.lineButton);
            assertSame("its button offers it", level.stage, GameDialogs.supplyDialog.getStage());
            GameDialogs.supplyDialog.remove();
            // The pause flag is cleared so aiming works again after the dialog is closed.
            GameScene.paused = false;
            GameProgress.setAimingLineCount(1);
            level.refreshItems();
            assertFalse(level.lineButton.isVisible());
            touch(200f, 600f, false);
            assertTrue(level.tracer.isVisible());
            assertTrue(level.tracer.getChildren().size > 5);
        });
    }

    @Test
    public void aSpecialBallsGuideShowsOnlyTheFirstTime() {
        run(() -> {
            // Zero teach bits means no guide has been seen yet.
            GameProgress.setTeachBits(0);
            GameProgress.setColorRate(0);
        });
        play("1w", "1", "");
        run(() -> {
            assertEquals(BoardScreen.GuideData.step(BubbleType.Wood.getCode()).getPrompt().getText(),
                    level.guideLabel.getText().toString());
            // Reloading from the save proves the bit was written, not just set in memory.
            GameProgress.load();
            assertTrue("saved", GameProgress.isTeachBit(BubbleType.Wood.getCode() - 1));
        });
        play("1w", "1", "");
        run(() -> assertNull(level.guideLabel));
    }
}
