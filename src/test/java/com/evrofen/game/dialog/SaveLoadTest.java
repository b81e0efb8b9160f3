/*
 * Tests the save round trip on the render thread. setState writes a distinct value into every
 * saved field from one number, and save() writes them out. Comparing the save texts, with
 * last_date stripped, shows whether load() brought back every field. The second test moves the
 * save to its _tmp name and checks that load() promotes the temp file only when no save exists.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.evrofen.game.GameTestSupport;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * GameProgress.save() and load() through FileUtil, JsonSaveWriter, DateStamp, the task data and
 * the Director load config.
 */
public class SaveLoadTest {
    /**
     * The save's path in local storage; the temp copy adds "_tmp".
     */
    private static final String SAVE = ".s/fqhx_game_bubble_0";

    /** Sets every saved value from n; an even n leaves the flags as a new game has them. */
    private static void setState(int n) {
        // n goes into one-digit days of the date strings, so values 1 to 9 give valid dates.
        boolean odd = n % 2 == 1;
        GameProgress.setMaxEnergy(10 + n);
        GameProgress.setEnergy(n);
        GameProgress.setTotalGold(100 * n);
        GameProgress.addScore(n);
        GameProgress.setTeached(odd);
        GameProgress.setTeachBits(n);
        GameProgress.setBuyChangWan(odd);
        GameProgress.setAimingLineCount(n % 2);
        GameProgress.setSpinTimes(n);
        GameProgress.setDaySpinTimes(n + 1);
        GameProgress.setTodayLoginAwarded(!odd);
        DateStamp login = new DateStamp();
        login.parse("2023-03-0" + n + " 05:06:07");
        GameProgress.setLoginAwardDate(login);
        GameProgress.getEnergyDate().parse("2022-01-0" + n + " 10:00:00");
        GameProgress.setMetalCount(n);
        GameProgress.setRainbowCount(n + 1);
        GameProgress.setRainbowUpNum(n);
        GameProgress.setRainbowUpSecond(4 * n);
        GameProgress.setColorUpNum(n);
        GameProgress.setColorRate(30 + n);
        GameProgress.setThunderUpNum(n);
        GameProgress.setThunderRate(n);
        GameProgress.setBombCount(n + 2);
        GameProgress.setBombUpNum(n);
        GameProgress.setCircleRadius(2f + n / 2f);
        GameProgress.setGoldUpNum(n);
        GameProgress.setGoldValue(100 + 20 * n);
        GameProgress.getOrCreateLevel(1).setHighScore(500 * n);
        GameProgress.getOrCreateLevel(1).updateMaxChain(n);
        AnalyticsTracker.getInstance().addProgress("pass_level", n);
        // Director's counts and types are loaded from small JSON objects, with n placed in one
        // entry of each.
        Director.getInstance().loadNums(new JsonReader().parse("{\"0\":{\"0\":" + n + ",\"1\":4}}"));
        Director.getInstance().loadTypes(new JsonReader().parse("{\"0\":{\"0\":1,\"1\":" + n + "}}"));
    }

    /** The save text without the stamps every save() renews. */
    private static String saved() {
        // Every last_date entry is removed, so two texts differ only where a saved value differs.
        return FileUtil.readString(Gdx.files.local(SAVE)).replaceAll("\"last_date\":\"[^\"]*\"", "");
    }

    @Test
    public void everythingSavedComesBack() {
        GameTestSupport.deleteSaves();
        GameTestSupport.run(() -> {
            LevelButtonData.load();
            GameProgress.load(); // first start: no file, nothing read
            assertFalse(GameProgress.hasSaveFile());
            setState(4);
            GameProgress.save();
            // The text for n = 4, kept for the comparison at the end.
            String first = saved();
            // State 3 overwrites memory, so load() must restore the values for 4: 400 gold and a
            // high score of 2000 (500 x 4).
            setState(3);
            GameProgress.load();
            assertEquals(400, GameProgress.getTotalGold());
            assertEquals(2000, GameProgress.getLevel(1).getHighScore());
            GameProgress.save();
            // Saving again after load gives the same text as the first save, so every field
            // survived the round trip.
            assertEquals(first, saved());
        });
    }

    @Test
    public void tempFileIsPromotedOnlyWithoutSaveFile() {
        GameTestSupport.deleteSaves();
        GameTestSupport.run(() -> {
            LevelButtonData.load();
            FileHandle save = Gdx.files.local(SAVE);
            FileHandle tmp = Gdx.files.local(SAVE + "_tmp");
            GameProgress.setTotalGold(111);
            GameProgress.save();
            // Only the temp file remains, holding 111 gold.
            save.moveTo(tmp);
            GameProgress.setTotalGold(0);
            // With no save file, load reads the temp file, and a save file exists afterwards.
            GameProgress.load();
            assertEquals(111, GameProgress.getTotalGold());
            assertTrue(save.exists());

            // Now both files exist, the temp one saying 222; load keeps the save's 111 and the
            // temp file is gone.
            FileUtil.writeString(tmp, FileUtil.readString(save).replace("\"total_gold\":111", "\"total_gold\":222"));
            GameProgress.load();
            assertEquals(111, GameProgress.getTotalGold());
            assertFalse(tmp.exists());
        });
    }
}
