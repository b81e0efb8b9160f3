/*
 * Drives purchases through the real menu on the shared render thread: a click opens
 * GameDialogs.supplyDialog, a click on GameDialogs.supplyButton buys, and the tests read the
 * banners and GameProgress counts that follow. DesktopPayInterface.setPaid decides the outcome:
 * with false the buy shows the "Get props failed" banner and grants nothing, with true it grants
 * the pack. The game starts once for the class after the save directory is deleted, so all tests
 * share one menu, one static dialog slot and one progress record. The @After step turns payment
 * off, zeroes the aiming line and takes any dialog off its stage, so each test starts closed and
 * unpaid.
 */
package com.evrofen.game.dialog;

import static com.evrofen.game.GameTestSupport.call;
import static com.evrofen.game.GameTestSupport.click;
import static com.evrofen.game.GameTestSupport.frames;
import static com.evrofen.game.GameTestSupport.run;
import static com.evrofen.game.GameTestSupport.shows;
import static com.evrofen.game.GameTestSupport.withListener;
import static com.evrofen.game.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.evrofen.game.GameTestSupport;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.p.DesktopPayInterface;
import com.evrofen.game.bubble.game.p.GMessage;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Purchases from the main menu through the supply dialog, the billing stand-in and GMessage, and
 * the platform's replay calls.
 */
public class BillingTest {

    @BeforeClass
    public static void startGame() {
        GameTestSupport.deleteSaves();
        // Zeroing the count and clearing the old menu instance on the render thread lets the wait
        // below see only this game's menu, with the line box still offered.
        run(() -> {
            GameProgress.setAimingLineCount(0);
            MainMenuScreen.instance = null;
        });
        GameTestSupport.start(new BubbleGameMain(new DesktopPayInterface()));
        // The line button must exist as well, because the first test clicks it.
        waitFor("the main menu", () -> MainMenuScreen.instance != null && lineButton() != null, 30000);
    }

    @After
    public void unpaid() {
        DesktopPayInterface.setPaid(false);
        run(() -> {
            GameProgress.setAimingLineCount(0);
            // A dialog left attached would make the next buyLineFromMenu wait on it.
            if (GameDialogs.supplyDialog != null) GameDialogs.supplyDialog.remove();
        });
    }

    private static Stage menuStage() {
        return MainMenuScreen.instance.buttonTable.getStage();
    }

    private static Actor lineButton() {
        // Null once the aiming line is bought, which the paid step of the first test waits for.
        return menuStage().getRoot().findActor("Menu_Line");
    }

    /** Opens the line box's supply dialog from the menu and clicks its buy button. */
    private static void buyLineFromMenu() {
        // The previous buy's dialog may still be attached while it closes; opening the next one
        // before then would race it.
        waitFor("no open dialog", () -> GameDialogs.supplyDialog == null || !GameDialogs.supplyDialog.hasParent(), 5000);
        run(() -> click(lineButton()));
        // Only a dialog on the menu stage counts, so one left on another stage is never clicked.
        waitFor("the line box dialog", () -> GameDialogs.supplyDialog != null && GameDialogs.supplyDialog.getStage() == menuStage(), 5000);
        run(() -> click(GameDialogs.supplyButton));
    }

    @Test
    public void buysTheAimingLineFromTheMenu() {
        buyLineFromMenu();
        // Unpaid: the banner shows, the count stays 0 and the button stays.
        waitFor("the failure banner", () -> shows(menuStage().getRoot(), "Get props failed"), 5000);
        run(() -> {
            assertEquals(0, GameProgress.getAimingLineCount());
            assertNotNull(lineButton());
        });

        DesktopPayInterface.setPaid(true);
        buyLineFromMenu();
        waitFor("the line button to go", () -> lineButton() == null, 5000);
        run(() -> {
            assertEquals(1, GameProgress.getAimingLineCount());
            assertTrue(shows(menuStage().getRoot(), "Tracer line unlocked"));
            // Zeroing in memory and loading again proves the 1 came from the save file.
            GameProgress.setAimingLineCount(0);
            GameProgress.load();
            assertEquals(1, GameProgress.getAimingLineCount());
        });
    }

    @Test
    public void theCloseButtonClosesWithoutCharge() {
        DesktopPayInterface.setPaid(true);
        run(() -> {
            // Payment is on here, so only the close button itself can keep this dialog from
            // buying.
            GameDialogs.createSupplyDialog(menuStage(), 9, null).show(menuStage());
            click(withListener(GameDialogs.supplyDialog, CancelClickListener.class));
        });
        // The dialog slot is cleared only once the dialog has closed, so frames must run first.
        frames(300);
        run(() -> {
            assertNull(GameDialogs.supplyDialog);
            assertEquals(0, GameProgress.getAimingLineCount());
        });
    }

    @Test
    public void everySupplyDialogOpensAndDraws() {
        // Indices 0 to 11, twelve dialogs, each shown over the last and checked for its buy
        // listener.
        for (int i = 0; i <= 11; i++) {
            final int index = i;
            run(() -> GameDialogs.createSupplyDialog(menuStage(), index, null).show(menuStage()));
            frames(50);
            run(() -> assertNotNull("supply " + index, withListener(GameDialogs.supplyDialog, PurchaseListener.class)));
        }
    }

    @Test
    public void aPaidPackGrantsItsPayTableItems() {
        DesktopPayInterface.setPaid(true);
        int[] before = call(() -> new int[] { GameProgress.getTotalGold(), GameProgress.getBombCount() });
        run(() -> {
            GameDialogs.createSupplyDialog(menuStage(), 7, null).show(menuStage());
            click(GameDialogs.supplyButton);
        });
        // Pack 7 is expected to add 1000 gold and 5 bombs, with the banner listing both.
        waitFor("the grant banner", () -> shows(menuStage().getRoot(), "You got GoldX1000,BombX5"), 5000);
        run(() -> {
            assertEquals(before[0] + 1000, GameProgress.getTotalGold());
            assertEquals(before[1] + 5, GameProgress.getBombCount());
        });
    }

    @Test
    public void platformReplaysRegrantWithoutBannersAndSave() {
        run(() -> {
            int gold = GameProgress.getTotalGold();
            int rainbow = GameProgress.getRainbowCount();
            int metal = GameProgress.getMetalCount();
            // Replayed ids and the promotion map are granted at once on the render thread;
            // together the test expects 2000 gold, 5 rainbow, 2 metal, the aiming line and the
            // isBuyChangWan flag.
            GMessage.handleLeakage(Arrays.asList("0", "5", "11", "9"));
            GMessage.payPromoteSuccess(Collections.singletonMap("metal", "2"));
            // Replays grant without the banner a bought pack shows.
            assertFalse(shows(menuStage().getRoot(), "You got GoldX2000,BombX5,Max Life raised to: 15,RainbowX5"));
            // Reloading shows that the grants reached the save.
            GameProgress.load();
            assertEquals(gold + 2000, GameProgress.getTotalGold());
            assertEquals(rainbow + 5, GameProgress.getRainbowCount());
            assertEquals(metal + 2, GameProgress.getMetalCount());
            assertEquals(1, GameProgress.getAimingLineCount());
            assertTrue(GameProgress.isBuyChangWan());
        });
    }
}
