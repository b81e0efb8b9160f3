/*
 * Plays made-up versions of level 1 through LevelPlay and waits for the offers the level raises,
 * each shown in the static GameDialogs.supplyDialog on the level's stage.
 * DesktopPayInterface.setPaid decides whether the buy button grants; unpaid, the item and card
 * buys end in the "Get props failed" banner, and @After turns payment off again. Tests read shared
 * static state, namely GameScene.paused, LevelPlay.level and the GameProgress counts, so each test
 * sets the counts it depends on. The game runs for the whole class, and after the class it is
 * stopped and the shipped levels are put back.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evrofen.game.GameTestSupport;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.p.DesktopPayInterface;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.function.IntSupplier;

import static com.evrofen.game.GameTestSupport.call;
import static com.evrofen.game.GameTestSupport.click;
import static com.evrofen.game.GameTestSupport.frames;
import static com.evrofen.game.GameTestSupport.run;
import static com.evrofen.game.GameTestSupport.withListener;
import static com.evrofen.game.dialog.LevelPlay.level;
import static com.evrofen.game.dialog.LevelPlay.touch;
import static com.evrofen.game.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The level's offers through the billing stand-in (item packs, the revive at a loss, the win-gift
 * cards after a win) and its pause menu and exit question.
 */
public class LevelOffersTest {
    /** Fifteen full rows: a shot landing under them reaches the shooter's line. */
    private static final String TALL = "1212121212;3434343434;1212121212;3434343434;1212121212;3434343434;"
            + "1212121212;3434343434;1212121212;3434343434;1212121212;3434343434;1212121212;3434343434;1212121212";
    @BeforeClass
    public static void startGame() {
        // One game serves every test here; it waits for the main menu before any level is played.
        LevelPlay.startGame();
    }

    @After
    public void unpaid() {
        // Payment goes off after each test, so a test that needs a paid buy must turn it on
        // itself.
        DesktopPayInterface.setPaid(false);
    }

    @AfterClass
    public static void stopGame() {
        // Restores the shipped level data that play overwrote and stops rendering the game.
        LevelPlay.stopGame();
    }

    /** Starts level 1 with these rows (";" between rows), wait balls and shots, as the map does. */
    private static void play(String rows, String waitBalls, int shots) {
        // Always level 1, with no extra config keys.
        LevelPlay.play(1, rows, waitBalls, shots, "");
    }

    private static void shoot(float x, float y) {
        // Down and up together release the loaded ball; the wait then lets it land and any clears
        // finish.
        run(() -> touch(x, y, true));
        waitFor("the board to settle", () -> level.board.isIdle(), 5000);
    }

    private static void waitForOffer() {
        // An offer counts only when it is on the level's stage and fully faded in at alpha 1, so
        // clicks land on a visible dialog; the 20 seconds cover the level's end sequence.
        waitFor("the offer", () -> GameDialogs.supplyDialog != null && GameDialogs.supplyDialog.getStage() == level.stage
                && GameDialogs.supplyDialog.getColor().a == 1f, 20000);
    }

    private static boolean shows(String text) {
        // Searches only the level's stage, not the menu's.
        return GameTestSupport.shows(level.stage.getRoot(), text);
    }

    @Test
    public void packsOfferedForItemsWithNoneLeftAreGrantedOnlyWhenPaid() {
        // One row of 2s, wait ball 1 and 5 shots, so the level stays running while item buttons
        // are tried.
        play("2222222222", "1", 5);
        run(() -> {
            // With no steel balls left, item button 0 opens its pack offer.
            GameProgress.setMetalCount(0);
            click(level.itemButtons[0]);
            // Opening the offer pauses the level and turns particleIds on; a finished buy must
            // turn both off again.
            assertTrue("the level stops while the offer shows", GameScene.paused);
            assertTrue(level.particleIds.active);
            click(GameDialogs.supplyButton);
        });
        // Unpaid: the banner shows, the count stays 0 and the level runs on.
        waitFor("the failure banner", () -> shows("Get props failed"), 5000);
        run(() -> {
            assertEquals(0, GameProgress.getMetalCount());
            assertFalse(level.particleIds.active);
            assertFalse(GameScene.paused);
        });

        DesktopPayInterface.setPaid(true);
        // item button, its count, the banner of its pack (supply 2, 1, 10)
        Object[][] packs = { { 0, (IntSupplier) GameProgress::getMetalCount, "You got Steel BallX3" },
                { 1, (IntSupplier) GameProgress::getRainbowCount, "You got RainbowX3" },
                { 2, (IntSupplier) GameProgress::getBombCount, "You got BombX3" } };
        // Rainbow and bomb counts also start at 0, so their buttons open packs too and each grant
        // can be checked as exactly 3.
        run(() -> {
            GameProgress.setRainbowCount(0);
            GameProgress.setBombCount(0);
        });
        for (Object[] pack : packs) {
            IntSupplier count = (IntSupplier) pack[1];
            // The previous pack's dialog must be detached first; supplyDialog is not null here,
            // because the unpaid step above created one.
            waitFor("no offer left open", () -> !GameDialogs.supplyDialog.hasParent(), 5000);
            run(() -> {
                click(level.itemButtons[(Integer) pack[0]]);
                click(GameDialogs.supplyButton);
            });
            waitFor("the grant of " + pack[2], () -> shows((String) pack[2]), 5000);
            run(() -> {
                // From 0 to 3, the pack's amount.
                assertEquals(3, count.getAsInt());
                assertFalse(level.particleIds.active);
                assertFalse(GameScene.paused);
            });
        }
    }

    @Test
    public void aLostLevelOffersTheReviveAndGoesOnToTheLossWithoutIt() {
        // Fifteen rows, wait ball 5 and a single shot, so the shot below them reaches the line and
        // loses the level.
        play(TALL, "5", 1);
        // 299 is below the revive's cost of 1000 that the paid test shows, so the buy meets "Lack
        // of gold coins".
        run(() -> GameProgress.setTotalGold(299));
        shoot(270f, 800f);
        waitForOffer();
        run(() -> {
            // The result dialog waits until the offer is answered.
            assertNull("no lose dialog before the offer is answered", level.resultDialog);
            // Payment is off here; the refusal and the lose dialog follow within this same frame,
            // and no gold is taken.
            click(GameDialogs.supplyButton);
            assertTrue(shows("Lack of gold coins"));
            assertNotNull("the lose dialog", withListener(level.resultDialog, GoToStoreListener.class));
            assertEquals(299, GameProgress.getTotalGold());
        });
    }

    @Test
    public void aPaidReviveContinuesTheLevelForItsGold() {
        play(TALL, "5", 1);
        run(() -> GameProgress.setTotalGold(1500));
        shoot(270f, 800f);
        waitForOffer();
        // Payment is turned on only after the offer shows, since the offer itself does not depend
        // on it.
        DesktopPayInterface.setPaid(true);
        run(() -> click(GameDialogs.supplyButton));
        waitFor("the revive", () -> shows("You revived on the spot"), 5000);
        run(() -> {
            // 1500 - 1000 = 500: the revive's cost.
            assertEquals(500, GameProgress.getTotalGold());
            assertFalse(level.finished);
            assertNull(level.resultDialog);
            // In every column, row 13 at the line is emptied while row 12 above it stays.
            for (int c = 0; c < BubbleBoard.maxCols; c++) {
                assertNull("the balls at the line burst", level.board.grid[13][c]);
                assertNotNull(level.board.grid[12][c]);
            }
            // The shot queue is refilled to REVIVE_SHOTS and a new ball is loaded, so the level
            // can go on.
            assertEquals(SceneManager.REVIVE_SHOTS, level.board.ballQueue.size());
            assertNotNull("a ball is loaded", level.loaded);
        });
        shoot(270f, 800f);
        run(() -> assertFalse("the level goes on", level.finished));
    }

    @Test
    public void winGiftCardsFollowAWinOneFreeTheRestBought() {
        // Two 1s and wait ball 1: the shot at (128, 880) makes three and clears the board, which
        // wins and brings up the win-gift cards.
        play("11", "1", 5);
        int gold = call(GameProgress::getTotalGold);
        shoot(128f, 880f);
        waitForOffer();
        run(() -> {
            // Cards are groups with a LevelSelectListener; clicking the first child turns that
            // card for free.
            Group card = (Group) withListener(GameDialogs.supplyDialog, LevelSelectListener.class);
            click(card.getChildren().first());
        });
        // The buy button becomes touchable only after the other cards have turned.
        waitFor("the other cards to turn", () -> GameDialogs.supplyButton.isTouchable(), 10000);
        run(() -> {
            int free = GameProgress.getTotalGold() - gold;
            assertTrue("the free card's gold", free > 0);
            // Payment is off, so buying the rest must fail.
            click(GameDialogs.supplyButton);
        });
        waitFor("the gold of the other cards, unpaid", () -> shows("Get props failed"), 5000);
        run(() -> {
            int free = GameProgress.getTotalGold() - gold;
            // After the failed buy, the gold held in memory, the free card's only, is exactly what
            // the save holds.
            GameProgress.load();
            assertEquals("the free card's gold is saved", gold + free, GameProgress.getTotalGold());
        });
    }

    @Test
    public void pauseStopsTheLevelUntilItsMenuCloses() {
        play("0000000033", "1", 5);
        Vector2[] at = new Vector2[1];
        run(() -> {
            // The shot is fired and the pause clicked within one frame, so the ball is still in
            // flight when the level stops.
            touch(270f, 600f, true);
            click(level.pauseButton);
            assertTrue(GameScene.paused);
            assertNotNull("the pause menu", withListener(level.menuDialog, MusicToggleListener.class));
            // A copy keeps the centre as it was at pause time for the later comparison.
            at[0] = level.shot.getCenter().cpy();
        });
        // 300 ms of frames run, during which a paused shot must not move.
        frames(300);
        run(() -> {
            assertEquals("the shot stands still", at[0], level.shot.getCenter());
            // A touch near the bottom-left corner misses the menu's buttons, which closes the menu
            // and resumes play.
            touch(5f, 5f, true);
            assertFalse("a touch off the menu's buttons closes it", GameScene.paused);
            assertNull(level.menuDialog);
        });
        // Once resumed, the same shot flies on and lands.
        waitFor("the shot to land", () -> level.shot == null, 3000);
    }

    @Test
    public void backAsksToLeaveAndItsOkLeavesForTheMap() {
        play("0000000033", "1", 5);
        run(() -> {
            // BACK on the level's input opens the exit question in menuDialog and pauses the
            // level.
            Gdx.input.getInputProcessor().keyUp(Keys.BACK);
            assertTrue(GameScene.paused);
            click(level.menuDialog.findActor("btn_exit_ok"));
            // Leaving lands on the map with the NORMAL outcome.
            assertEquals(SceneType.MAP_ID, BubbleGameMain.sceneType);
            assertEquals(GameOutcome.NORMAL, GameScreen.instance.outcome);
        });
    }
}
