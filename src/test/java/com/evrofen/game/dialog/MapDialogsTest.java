/*
 * Opens the map for a fresh player with MapTest.openMap, then works its dialogs on the render
 * thread inside run(). Results are read from GameProgress, GameSettings and the statics
 * GameDialogs keeps for the dialog on show. MapTest's topDialog and supplyIndex find the newest
 * dialog and the billing point of any shop it offered, so a refused purchase is checked by which
 * shop opens. Gold is set directly before each purchase, so every cost shows as an exact
 * difference.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evrofen.game.bubble.game.t.Task;
import org.junit.Test;

import java.util.Random;

import static com.evrofen.game.GameTestSupport.click;
import static com.evrofen.game.GameTestSupport.find;
import static com.evrofen.game.GameTestSupport.run;
import static com.evrofen.game.GameTestSupport.waitFor;
import static com.evrofen.game.dialog.MapTest.openMap;
import static com.evrofen.game.dialog.MapTest.supplyIndex;
import static com.evrofen.game.dialog.MapTest.topDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The dialogs the map's buttons open: the wheel, strength upgrades, daily tasks and settings. */
public class MapDialogsTest {

    @Test
    public void theWheelSpinsForGoldAndOffersGoldWhenShort() {
        GameScreen map = openMap();
        run(() -> {
            // One spin already taken and 50 gold, too little for a spin.
            GameProgress.setSpinTimes(1);
            GameProgress.setTotalGold(50);
            click(map.mapStage.findActor("btn_spin"));
            // The price button is found by its BuyListener in the dialog just opened, and the same
            // actor is clicked for every spin below.
            Actor price = find(topDialog(map), l -> l instanceof BuyListener);
            click(price);
            assertEquals("too little gold: the gold shop", 4, supplyIndex());
            assertEquals(50, GameProgress.getTotalGold());
            // The gold shop is removed so the next clicks reach the wheel again.
            GameDialogs.supplyDialog.remove();
            GameProgress.setTotalGold(500);
            // Two clicks in a row: the second comes while the wheel still turns, so only one
            // spin's 100 gold is taken (500 - 100 = 400) and spins go from 1 to 2.
            click(price);
            click(price);
            assertEquals("one spin taken while the wheel turns", 400, GameProgress.getTotalGold());
            assertEquals(2, GameProgress.getSpinTimes());
            assertTrue(GameDialogs.busy);
            // The five-second turn, then the prize.
            GameDialogs.wheelImage.act(6.0F);
            GameDialogs.wheelImage.act(0.0F);
            assertFalse("the prize is given and the wheel is free again", GameDialogs.busy);
            // The highest draw of the weights lands on the last slot, the mystery box.
            Random random = MathUtils.random;
            // nextInt returns bound - 1, the highest draw. The real generator is put back in
            // finally, even if the click throws.
            MathUtils.random = new Random() {
                public int nextInt(int bound) { return bound - 1; }
            };
            try {
                click(price);
            } finally {
                MathUtils.random = random;
            }
            GameDialogs.wheelImage.act(6.0F);
            GameDialogs.wheelImage.act(0.0F);
            assertEquals("the mystery box offer", 6, supplyIndex());
        });
    }

    @Test
    public void twoStrengthRowsUpgradeForGoldAndShortGoldOffersGold() {
        GameScreen map = openMap();
        run(() -> {
            // All three upgrade counts start at zero, with colour rate 30, gold value 100 and only
            // 10 gold.
            GameProgress.setColorUpNum(0);
            GameProgress.setThunderUpNum(0);
            GameProgress.setGoldUpNum(0);
            GameProgress.setColorRate(30);
            GameProgress.setGoldValue(100);
            GameProgress.setTotalGold(10);
            click(map.mapStage.findActor("btn_power"));
            // Row 1 with 10 gold is refused: the thunder count stays 0 and the gold shop (point 4)
            // opens.
            click(GameDialogs.strengthButtons[1]);
            assertEquals(0, GameProgress.getThunderUpNum());
            assertEquals("too little gold: the gold shop", 4, supplyIndex());
            GameDialogs.supplyDialog.remove();
            GameProgress.setTotalGold(1000);
            // Row 0 raises the colour rate from 30 to 70 and row 3 raises the gold value from 100
            // to 105. Each costs 320, which leaves 1000 - 640 = 360.
            click(GameDialogs.strengthButtons[0]);
            assertEquals(1, GameProgress.getColorUpNum());
            assertEquals(70, GameProgress.getColorRate());
            click(GameDialogs.strengthButtons[3]);
            assertEquals(1, GameProgress.getGoldUpNum());
            assertEquals(105, GameProgress.getGoldValue());
            assertEquals(1000 - 320 - 320, GameProgress.getTotalGold());
            // Closing through the ExitDialogListener is what the load below checks: the count
            // zeroed in memory comes back as 1.
            click(find(topDialog(map), l -> l instanceof ExitDialogListener));
            GameProgress.setColorUpNum(0);
            GameProgress.load();
            assertEquals("closing saved", 1, GameProgress.getColorUpNum());
        });
    }

    @Test
    public void aFinishedTaskGrantsItsRewardOnceAndAnOpenTaskJumps() {
        GameScreen map = openMap();
        run(() -> {
            // Every task is reset with setState(0, false) before "pass_level" gets 3 of progress.
            for (Task task : AnalyticsTracker.getInstance().tasks.values()) {
                task.setState(0, false);
            }
            AnalyticsTracker.getInstance().addProgress("pass_level", 3);
            click(map.mapStage.findActor("btn_tasks"));
            Actor claim = find(topDialog(map), l -> l instanceof TaskRewardListener);
            // Claimed twice; the second claim adds no gold.
            click(claim);
            click(claim);
            assertEquals("task 1's 100 gold, once", 100, GameProgress.getTotalGold());
            assertTrue(AnalyticsTracker.getInstance().tasks.get("1").isRewarded());
            // Clicks the go-to listener whose task's go_to is "go_latest_level". The newest
            // level's panel reaching the stage is awaited after run returns.
            click(find(topDialog(map), l -> l instanceof TaskGoToListener
                    && ((TaskGoToListener) l).task.go_to.equals("go_latest_level")));
        });
        waitFor("the newest level's panel", () -> map.panel.getStage() != null, 3000);
    }

    @Test
    public void settingsTogglesPersist() {
        GameScreen map = openMap();
        run(() -> {
            GameSettings.instance.musicOn = true;
            GameSettings.instance.soundOn = true;
            click(map.mapStage.findActor("btn_set"));
            // Each change is checked by reloading GameSettings, so the values read back are the
            // stored ones and not the in-memory ones.
            click(GameDialogs.musicOffButton);
            click(GameDialogs.soundOffButton);
            GameSettings.instance.load();
            assertFalse(GameSettings.instance.musicOn);
            assertFalse(GameSettings.instance.soundOn);
            click(GameDialogs.musicOnButton);
            click(GameDialogs.soundOnButton);
            GameSettings.instance.load();
            assertTrue(GameSettings.instance.musicOn);
            assertTrue(GameSettings.instance.soundOn);
        });
    }
}
