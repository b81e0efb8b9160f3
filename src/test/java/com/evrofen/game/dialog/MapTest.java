/*
 * Holds the map setup shared with MapDialogsTest. openMap restarts the game, forces a new player's
 * progress through GameProgress (setting curMaxLevel by reflection) and presses Play, then returns
 * the map. Tests click map and panel actors on the render thread and, between steps, wait on the
 * scene type or the panel's state, since scene changes and panel slides take frames. The static
 * helpers read the newest dialog, the billing point of the shop on show, and actors inside the
 * level panel.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evrofen.game.GameTestSupport;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.p.DesktopPayInterface;
import com.evrofen.game.bubble.game.p.GMessage;
import org.junit.Test;

import java.lang.reflect.Field;

import static com.evrofen.game.GameTestSupport.click;
import static com.evrofen.game.GameTestSupport.find;
import static com.evrofen.game.GameTestSupport.run;
import static com.evrofen.game.GameTestSupport.shows;
import static com.evrofen.game.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The level map, reached by the menu's Play button: levels, the level panel, the map's buttons and counters. */
public class MapTest {
    /**
     * The game of the last openMap; tests that build their own GameScreen pass it in.
     */
    static BubbleGameMain game;

    /** Starts the game for a new player (level 1 reached, 10 of 10 energy, no gold) and presses Play. */
    static GameScreen openMap() {
        // Both statics are cleared so the waits below see the menu and map of this start.
        GameTestSupport.deleteSaves();
        MainMenuScreen.instance = null;
        GameScreen.instance = null;
        game = new BubbleGameMain(new DesktopPayInterface());
        GameTestSupport.start(game);
        // Waits up to 20 s for the menu, then lets 900 frames pass so its buttons settle before
        // Play is clicked.
        waitFor("the main menu", () -> MainMenuScreen.instance != null, 20000);
        GameTestSupport.frames(900);
        run(() -> {
            // curMaxLevel is set by reflection with a null target, since the field is static.
            Field max = GameProgress.class.getDeclaredField("curMaxLevel");
            max.setAccessible(true);
            max.setInt(null, 1);
            // The level map is emptied and only level 1 is recreated, so level 2 counts as not
            // reached.
            GameProgress.getLevelMap().clear();
            GameProgress.getOrCreateLevel(1);
            GameProgress.setCurrentLevel(1);
            GameProgress.setMaxEnergy(10);
            GameProgress.setEnergy(10);
            GameProgress.setTotalGold(0);
            GameProgress.setBuyChangWan(false);
            GameProgress.setAimingLineCount(0);
            // find locates the Play actor by its PlayClickListener.
            click(find(MainMenuScreen.instance.buttonTable, l -> l instanceof PlayClickListener));
        });
        // The map counts as ready once the screen exists and an input processor is set.
        waitFor("the map", () -> GameScreen.instance != null && Gdx.input.getInputProcessor() != null, 5000);
        assertEquals(SceneType.MAP_ID, BubbleGameMain.sceneType);
        return GameScreen.instance;
    }

    /** The dialog shown last (floating texts and banners may lie above it). */
    static Dialog topDialog(GameScreen map) {
        // Scans the root's children from the last added downwards, so the newest dialog is found,
        // and skips non-dialog actors lying on top.
        Actor[] children = map.stage.getRoot().getChildren().toArray(Actor.class);
        for (int i = children.length - 1; i >= 0; i--) {
            if (children[i] instanceof Dialog) return (Dialog) children[i];
        }
        return null;
    }

    /** The billing point of the supply dialog on show. */
    static int supplyIndex() {
        // Returns the productId of the first PurchaseListener on supplyButton, or -1 when it has
        // none.
        for (EventListener listener : GameDialogs.supplyButton.getListeners()) {
            if (listener instanceof PurchaseListener) return ((PurchaseListener) listener).productId;
        }
        return -1;
    }

    static Actor inPanel(GameScreen map, String name) {
        return ((Group) map.panel).findActor(name);
    }

    static void openPanel(GameScreen map, int level) {
        run(() -> click(map.mapStage.findActor("level_" + level)));
        // Waits for the panel to be on a stage with no actions left and input enabled, so clicks
        // land on a panel at rest.
        waitFor("the level panel", () -> map.panel.getStage() != null && map.panel.getActions().size == 0
                && GameScreen.inputEnabled, 3000);
    }

    @Test
    public void aReachedLevelStartsFromItsPanelWithBoostersAndALockedOneRefuses() {
        GameScreen map = openMap();
        // level_2 lies beyond curMaxLevel 1.
        run(() -> click(map.mapStage.findActor("level_2")));
        GameTestSupport.frames(300);
        run(() -> assertNull("a locked level opens nothing", map.panel.getStage()));
        openPanel(map, 1);
        int[] rainbows = new int[1];
        run(() -> {
            rainbows[0] = GameProgress.getRainbowCount();
            // With no gold, gift_1 stays unchecked and the gold shop (point 4) opens.
            click(inPanel(map, "gift_1"));
            assertFalse("no gold for the rainbow booster: refused, gold offered", ((Button) inPanel(map, "gift_1")).isChecked());
            assertEquals(4, supplyIndex());
            GameDialogs.supplyDialog.remove();
            // With 500 gold the booster is checked. Starting the level then leaves 300 gold, 9 of
            // 10 energy and 3 more rainbows.
            GameProgress.setTotalGold(500);
            click(inPanel(map, "gift_1"));
            assertTrue(((Button) inPanel(map, "gift_1")).isChecked());
            click(inPanel(map, "btn_start"));
        });
        waitFor("the level", () -> BubbleGameMain.sceneType == SceneType.SCENE_ID, 15000);
        run(() -> {
            assertEquals(1, GameProgress.getCurrentLevel());
            assertEquals(9, GameProgress.getEnergy());
            assertEquals(300, GameProgress.getTotalGold());
            assertEquals(rainbows[0] + 3, GameProgress.getRainbowCount());
        });
    }

    @Test
    public void aLevelJustUnlockedIsSelectableAndNextLevelStartsIt() {
        openMap();
        run(() -> {
            // Raising the max level and advancing makes level 2 current. A new map with outcome
            // NEXT_LEVEL is then switched in, and it starts that level, costing one of the 10
            // energy.
            GameProgress.updateMaxLevel();
            GameProgress.advanceLevel();
            GameScreen map = new GameScreen(game);
            map.outcome = GameOutcome.NEXT_LEVEL;
            BubbleGameMain.changeScene(SceneType.MAP_ID, SceneType.SCENE_ID);
            game.switchScreen(map, null);
        });
        waitFor("level 2 to start", () -> BubbleGameMain.sceneType == SceneType.SCENE_ID, 15000);
        run(() -> {
            assertEquals(2, GameProgress.getCurrentLevel());
            assertEquals(9, GameProgress.getEnergy());
        });
    }

    @Test
    public void startingWithNoEnergyOffersEnergyInstead() {
        GameScreen map = openMap();
        // With no energy, Start opens the energy shop (point 3) on the map's stage instead of the
        // level.
        run(() -> GameProgress.setEnergy(0));
        openPanel(map, 1);
        run(() -> {
            click(inPanel(map, "btn_start"));
            assertSame(map.stage, GameDialogs.supplyDialog.getStage());
            assertEquals(3, supplyIndex());
        });
        // After 2500 frames the scene is still the map.
        GameTestSupport.frames(2500);
        run(() -> assertEquals(SceneType.MAP_ID, BubbleGameMain.sceneType));
    }

    @Test
    public void eachMapButtonOpensItsDialog() {
        GameScreen map = openMap();
        run(() -> {
            // Each shop button is paired by index with its billing point. The dialog is removed
            // after each check so the next one opens alone.
            String[] shops = { "btn_gold", "btn_energy", "btn_offer", "btn_line", "btn_gift" };
            int[] points = { 4, 3, 7, 9, 0 };
            for (int i = 0; i < shops.length; i++) {
                click(map.mapStage.findActor(shops[i]));
                assertSame(map.stage, GameDialogs.supplyDialog.getStage());
                assertEquals(shops[i], points[i], supplyIndex());
                GameDialogs.supplyDialog.remove();
            }
            click(map.mapStage.findActor("btn_spin"));
            assertSame(map.stage, GameDialogs.wheelImage.getStage());
            topDialog(map).remove();
            click(map.mapStage.findActor("btn_power"));
            assertSame(map.stage, GameDialogs.strengthButtons[0].getStage());
            click(find(topDialog(map), l -> l instanceof ExitDialogListener));
            topDialog(map).remove();
            click(map.mapStage.findActor("btn_tasks"));
            assertNotNull(find(topDialog(map), l -> l instanceof TaskGoToListener));
            topDialog(map).remove();
            click(map.mapStage.findActor("btn_set"));
            assertSame(map.stage, GameDialogs.musicOnButton.getStage());
            topDialog(map).remove();
            click(map.mapStage.findActor("btn_help"));
            assertTrue("the platform's service e-mail", shows(topDialog(map), "service@example.com"));
            assertFalse("no user id while switch bit 0 is off", shows(topDialog(map), "UserID:desktop"));
        });
    }

    @Test
    public void grantsShowOnTheMap() {
        GameScreen map = openMap();
        run(() -> {
            // Energy 2 and gold 0 before the grants: grant 4 shows as 500 gold, read from the
            // label's text field by reflection, and grant 3 shows as 7/10 energy.
            GameProgress.setEnergy(2);
            GMessage.handleLeakage(4);
            Field text = NumberLabel.class.getDeclaredField("text");
            text.setAccessible(true);
            assertEquals("500", text.get(map.goldPanel));
            GMessage.handleLeakage(3);
            assertEquals("7/10", ((Label) map.mapStage.findActor("energy")).getText().toString());
            GMessage.handleLeakage(0);
            assertNull("the one-time pack is gone once bought", map.mapStage.findActor("btn_gift"));
            assertNull(map.mapStage.findActor("light"));
        });
    }

    @Test
    public void afterALevelUpgradeOpensStrengthAndBackGoesToTheMenu() {
        openMap();
        GameScreen[] map = new GameScreen[1];
        run(() -> {
            // A new map with outcome UPGRADE opens the strength dialog as soon as it is switched
            // in.
            map[0] = new GameScreen(game);
            map[0].outcome = GameOutcome.UPGRADE;
            game.switchScreen(map[0], null);
            assertSame(map[0].stage, GameDialogs.strengthButtons[0].getStage());
            click(find(topDialog(map[0]), l -> l instanceof ExitDialogListener));
        });
        GameTestSupport.frames(100);
        run(() -> {
            // Cleared so the wait below sees only the menu that BACK opens.
            MainMenuScreen.instance = null;
            Gdx.input.getInputProcessor().keyUp(Keys.BACK);
        });
        waitFor("the menu", () -> MainMenuScreen.instance != null && BubbleGameMain.sceneType == SceneType.MENU_ID, 3000);
    }
}
