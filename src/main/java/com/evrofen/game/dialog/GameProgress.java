/*
 * Holds the player's progress in static fields and stores it as JSON: energy, gold, score, tool
 * counts and upgrade values, spin and login-award dates, tutorial bits and per-level stats. load()
 * first resolves a leftover temporary file, then overwrites the defaults field by field from the
 * save. save() writes the same keys to the temporary file and then moves it over the save file.
 * Per-level stats live in an IntMap created lazily by getLevelMap(), which load, save and the
 * level accessors all go through. Most adders reject or clamp a change that would go negative, and
 * loadGuides separately parses tutorial steps into guideList.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.StringWriter;
import java.util.Calendar;

public class GameProgress {
    public static final String TAG = GameProgress.class.getName();

    public static int SLOT_COUNT = 3;
    /**
     * Read from the save and written back unchanged; nothing here modifies it.
     */
    private static byte version = 0;

    private static int curMaxLevel = 1;
    private static int currentLevel = 1;

    private static int energy = 10;
    private static int maxEnergy = 10;
    private static int totalGold = 0;
    private static long totalScore = 0;

    private static int spinBonusRate = 0;

    /**
     * colorCount, thunderCount and goldCount are never saved; load() and resetToolCounts() set
     * them back to zero.
     */
    private static int colorCount = 0;
    private static int thunderCount = 0;
    private static int goldCount = 0;

    // 瞄准线
    private static int aimingLineCount = 0;
    //彩虹
    private static int rainbowCount = 0;
    //金属球
    private static int metalCount = 0;
    //炸弹
    private static int bombCount = 0;


    /**
     * These public defaults seed the rate, radius, up-second and gold value fields below until
     * load() replaces them.
     */
    public static int DEFAULT_ENERGY_TIMER = 30;
    public static int DEFAULT_ZERO = 0;
    public static float DEFAULT_CIRCLE = 2f;

    public static int DEFAULT_GOLD = 100;

    //默认彩虹每次提时
    public static int DEFAULT_UP_SECOND = 4;


    /**
     * Starts at DEFAULT_ENERGY_TIMER (30) and is replaced by items.color.rate on load;
     * getTotalRate adds it to thunderRate.
     */
    private static int colorRate = DEFAULT_ENERGY_TIMER;

    private static int thunderRate = DEFAULT_ZERO;

    private static float circleRadius = DEFAULT_CIRCLE;

    private static int rainbowUpSecond = DEFAULT_UP_SECOND;

    private static int goldValue = DEFAULT_GOLD;

    private static int colorUpNum = 0;
    private static int thunderUpNum = 0;
    private static int bombUpNum = 0;
    private static int rainbowUpNum = 0;
    private static int goldUpNum = 0;

    /**
     * Read on load from the required key is_first_buy_energy and always written back by save().
     */
    private static boolean firstBuyEnergy = true;

    /**
     * energyDate is refreshed on save only while energyDateDirty is set, whereas lastSpinDate is
     * refreshed on every save.
     */
    private static DateStamp energyDate = new DateStamp();
    private static DateStamp lastSpinDate = new DateStamp();

    private static boolean buyChangWan = false;

    private static int spinTimes = 0;
    private static GuideList guideList = new GuideList();

    private static AwardState awardState = new AwardState();

    /**
     * Set by updateTool type 5 or setEnergyDateDirty, and cleared by save() once it has refreshed
     * and written energyDate.
     */
    private static Boolean energyDateDirty = false;
    //每日抽取次数
    private static int daySpinTimes = 3;

    //登陆奖励状态
    private static int loginAwardBits = 0;


    /**
     * When set, save() calls update() on loginAwardDate, so loginAwardDate must be non-null by
     * then. It starts null and load() creates it only when the save holds a date.
     */
    private static boolean loginDateDirty = false;


    private static DateStamp loginAwardDate = null;

    /**
     * Defaults to true, so when the save has no value, today's login award counts as already
     * taken.
     */
    private static boolean todayLoginAwarded = true;
    private static Calendar calendar = Calendar.getInstance();

    /**
     * Maps level id to stats; stays null until getLevelMap() creates it.
     */
    private static com.badlogic.gdx.utils.IntMap<LevelStats> levelMap = null;

    public static Boolean teached = false;
    /**
     * Bit i set means tutorial step i was marked by markTeach. Once teached is true, save writes 0
     * here instead.
     */
    public static int teachBits = 0;

    /**
     * Replaces in-memory progress with the saved JSON. If the file is missing or empty, every
     * field keeps its current value.
     */
    public static void load() {
        setColorCount(0);
        setThunderCount(0);
        FileHandle tmpFile = Gdx.files.local(".s/fqhx_game_bubble_" + 0 + "_tmp");
        FileHandle saveFile = Gdx.files.local(".s/fqhx_game_bubble_" + 0);
        // save() writes the temp file, deletes the save file and moves the temp into place. So if
        // both exist, the old save is intact and the temp is dropped; if only the temp exists, it
        // is promoted. Errors here are logged and loading continues.
        if (tmpFile.exists()) {
            try {
                if (saveFile.exists()) {
                    tmpFile.delete();
                } else {
                    tmpFile.moveTo(saveFile);
                }
            } catch (Exception e) {
                Gdx.app.log(TAG, "load error:" + e.getMessage());
                e.printStackTrace();
            }
        }
        String data = FileUtil.readString(saveFile);
        // Keys read with a bare getInt, getBoolean or getLong must exist, since libGDX throws when
        // a named value is absent. The has() checks guard the optional keys.
        if (data != null && data.length() != 0) {
            JsonReader jsonReader = new JsonReader();
            JsonValue root = jsonReader.parse(data);
            Gdx.app.log(TAG, "data=" + data);
            version = root.getByte("version");
            curMaxLevel = root.getInt("cur_max_evel");
            // The game resumes at the furthest unlocked level, not at the level last played.
            currentLevel = curMaxLevel;
            maxEnergy = root.getInt("max_energy");
            energy = root.getInt("energy");
            totalGold = root.getInt("total_gold");
            totalScore = root.getLong("total_score");
            // is_teach_int is read before is_teach. A save with is_teach true carries 0 here,
            // because that is what save() writes.
            if (root.has("is_teach_int")) {
                teachBits = root.getInt("is_teach_int");
            }
            if (root.has("is_teach")) {
                teached = root.getBoolean("is_teach");
            }
            firstBuyEnergy = root.getBoolean("is_first_buy_energy");
            if (root.has("is_buy_chang_wan")) {
                buyChangWan = root.getBoolean("is_buy_chang_wan");
            }
            if (root.has("is_buy_aiming_line")) {
                // The aiming line count is stored as an int under the is_buy_aiming_line key.
                aimingLineCount = root.getInt("is_buy_aiming_line");
            }
            if (root.has("spin_times")) {
                spinTimes = root.getInt("spin_times");
            }

            if (root.has("last_date")) {
                lastSpinDate.parse(root.getString("last_date"));
            }
            if (root.has("last_energy_date")) {
                energyDate.parse(root.getString("last_energy_date"));
            }
            if (root.has("day_spin_times")) {
                daySpinTimes = root.getInt("day_spin_times");
            }
            if (root.has("is_get_today_login_award")) {
                todayLoginAwarded = root.getBoolean("is_get_today_login_award");
            }
            if (root.has("last_get_login_award_date")) {
                // loginAwardDate starts null and is created only when the save holds a date.
                if(loginAwardDate==null){
                    loginAwardDate = new DateStamp();
                }
                loginAwardDate.parse(root.getString("last_get_login_award_date"));
            }

            if (root.has("get_all_load_award")) {
                loginAwardBits = root.getInt("get_all_load_award");
            }

            // items and each of its metal, rainbow, color, thunder, bomb and gold children must be
            // present; within them only bomb.count is optional.
            JsonValue items = root.get("items");
            //金属
            JsonValue metal = items.get("metal");
            metalCount = metal.getInt("count");
            //彩虹
            JsonValue rainbow = items.get("rainbow");

            rainbowCount = rainbow.getInt("count");
            rainbowUpNum = rainbow.getInt("up_num");
            rainbowUpSecond = rainbow.getInt("up_second");
            // 变色球
            JsonValue color = items.get("color");

            colorUpNum = color.getInt("up_num");
            colorRate = color.getInt("rate");
            //闪电
            JsonValue thunder = items.get("thunder");

            thunderUpNum = thunder.getInt("up_num");
            thunderRate = thunder.getInt("rate");
            //炸弹
            JsonValue bomb = items.get("bomb");
            if (bomb.has("count")) {
                bombCount = bomb.getInt("count");
            }
            bombUpNum = bomb.getInt("up_num");
            circleRadius = bomb.getFloat("circle");

            //金币
            JsonValue gold = items.get("gold");
            goldUpNum = gold.getInt("up_num");
            goldValue = gold.getInt("value");

            // Levels are saved as an object keyed by id but read by child index, so each entry's
            // own id field decides its map key.
            JsonValue levels = root.get("levels");
            // Ensures levelMap exists. It may already hold a seeded level 1, which a saved entry
            // with id 1 replaces.
            getLevelMap();
            for (int i = 0, size = levels.size; i < size; i++) {
                JsonValue levelJson = levels.get(i);
                LevelStats levelStats = new LevelStats();
                levelStats.setLevelId(levelJson.getInt("id"));
                levelStats.setHighScore(levelJson.getInt("high_score"));
                // The star field holds the max chain value, the same value save() writes back from
                // getMaxChain().
                levelStats.updateMaxChain(levelJson.getInt("star"));
                // Each entry is linked by id to its level configuration from LevelButtonData.
                levelStats.setLevelData(LevelButtonData.levels.get(levelStats.getLevelId()));
                levelMap.put(levelStats.getLevelId(), levelStats);
            }
            // The tasks and load sections are optional and handed to AnalyticsTracker and
            // Director, which rebuild their own state from them.
            if (root.has("tasks")) {
                JsonValue tasks = root.get("tasks");
                if (tasks.has("data")) {
                    AnalyticsTracker.getInstance().loadTaskData(tasks.get("data"));
                }
                if (tasks.has("last_date")) {
                    AnalyticsTracker.getInstance().setLastDate(tasks.getString("last_date"));
                }
            }

            if (root.has("load")) {
                JsonValue load = root.get("load");
                if (load.has("num")) {
                    Director.getInstance().loadNums(load.get("num"));
                }
                if (load.has("type")) {
                    Director.getInstance().loadTypes(load.get("type"));
                }
            }
        }
    }

    /**
     * Zero or negative input stores 0; for example, setEnergy(-3) leaves energy at 0.
     */
    public static void setEnergy(int energy) {
        if (energy > 0){
            GameProgress.energy = energy;
        }else{
            GameProgress.energy = 0;
        }
    }

    /**
     * Serializes every saved field into one JSON string and writes it to the temp file. It then
     * deletes the save file and moves the temp into its place, the order load() relies on to
     * recover. Any exception is logged at debug level and swallowed, leaving whichever files were
     * already written.
     */
    public static void save() {
        try {
            StringWriter stringWriter = new StringWriter();
            JsonSaveWriter jsonSaveWriter = new JsonSaveWriter(stringWriter);
            // Each object(...) below must be matched by a pop(), so that nested sections close in
            // order.
            jsonSaveWriter.object();

            jsonSaveWriter.set("version", version);
            jsonSaveWriter.set("cur_max_evel", curMaxLevel);
            jsonSaveWriter.set("max_energy", maxEnergy);
            jsonSaveWriter.set("energy", energy);
            jsonSaveWriter.set("total_gold", totalGold);
            jsonSaveWriter.set("total_score", totalScore);

            // teached takes precedence over teachBits: once it is true, the bits are written as 0.
            jsonSaveWriter.set("is_teach", teached);
            if(teached){
                jsonSaveWriter.set("is_teach_int",0);
            }else{
                jsonSaveWriter.set("is_teach_int",teachBits);
            }
            jsonSaveWriter.set("is_first_buy_energy", firstBuyEnergy);
            jsonSaveWriter.set("is_buy_chang_wan", buyChangWan);
            jsonSaveWriter.set("is_buy_aiming_line", aimingLineCount);
            jsonSaveWriter.set("spin_times", spinTimes);

            // lastSpinDate is updated on every save, before it is written.
            lastSpinDate.update();
            jsonSaveWriter.set("last_date",lastSpinDate.toString());
            // energyDate is updated only when the dirty flag is set. The flag is then cleared, so
            // the next save keeps the stored date.
            if(energyDateDirty) {
                energyDate.update();
                jsonSaveWriter.set("last_energy_date", energyDate.toString());
                energyDateDirty = false;
            }else {
                jsonSaveWriter.set("last_energy_date", energyDate.toString());
            }

            jsonSaveWriter.set("day_spin_times", daySpinTimes);

            jsonSaveWriter.set("is_get_today_login_award", todayLoginAwarded);

            // loginAwardDate follows the same dirty-flag pattern, but is passed as the DateStamp
            // object rather than its toString().
            if(loginDateDirty) {
                loginAwardDate.update();
                jsonSaveWriter.set("last_get_login_award_date", loginAwardDate);
                loginDateDirty = false;
            }else {
                jsonSaveWriter.set("last_get_login_award_date", loginAwardDate);
            }

            jsonSaveWriter.set("get_all_load_award", loginAwardBits);

            // The items section mirrors the structure load() expects, with one child object per
            // tool.
            jsonSaveWriter.object("items");
            //金属
            jsonSaveWriter.object("metal");
            jsonSaveWriter.set("count", metalCount);
            jsonSaveWriter.pop();
            //彩虹
            jsonSaveWriter.object("rainbow");
            jsonSaveWriter.set("count", rainbowCount);
            jsonSaveWriter.set("up_num", rainbowUpNum);
            jsonSaveWriter.set("up_second", rainbowUpSecond);
            jsonSaveWriter.pop();
            // 变色球
            jsonSaveWriter.object("color");
            jsonSaveWriter.set("up_num", colorUpNum);
            jsonSaveWriter.set("rate", colorRate);
            jsonSaveWriter.pop();
            //闪电
            jsonSaveWriter.object("thunder");
            jsonSaveWriter.set("up_num", thunderUpNum);
            jsonSaveWriter.set("rate", thunderRate);
            jsonSaveWriter.pop();
            //炸弹
            jsonSaveWriter.object("bomb");
            jsonSaveWriter.set("count", bombCount);
            jsonSaveWriter.set("up_num", bombUpNum);
            jsonSaveWriter.set("circle", circleRadius);
            jsonSaveWriter.pop();
            //金币
            jsonSaveWriter.object("gold");
            jsonSaveWriter.set("up_num", goldUpNum);
            jsonSaveWriter.set("value", goldValue);
            jsonSaveWriter.pop();

            // Closes items before levels is opened.
            jsonSaveWriter.pop();
            jsonSaveWriter.object("levels");

            getLevelMap();
            com.badlogic.gdx.utils.IntMap.Keys keys = levelMap.keys();
            // reset() rewinds the key iterator to the first key before the walk.
            keys.reset();

            while (keys.hasNext) {
                int i = keys.next();

                // Each level is written under its id as a string key, for example "5", and its max
                // chain is saved as star.
                jsonSaveWriter.object("" + i);
                LevelStats levelStats = levelMap.get(i);
                jsonSaveWriter.set("id", levelStats.getLevelId());
                jsonSaveWriter.set("high_score", levelStats.getHighScore());
                jsonSaveWriter.set("star", levelStats.getMaxChain());
                jsonSaveWriter.pop();
            }
            jsonSaveWriter.pop();

            // Task data from AnalyticsTracker goes in as a raw value under tasks.data, with its
            // last date as a string.
            jsonSaveWriter.object("tasks");
            jsonSaveWriter.name("data");
            jsonSaveWriter.value(AnalyticsTracker.getInstance().getTaskData());

            jsonSaveWriter.set("last_date", AnalyticsTracker.getInstance().getLastDate().toString());
            jsonSaveWriter.pop();


            // For each load-config item i, its nums and types arrays are written as load.num.i.j
            // and load.type.i.j, which load() hands back to Director.
            jsonSaveWriter.object("load");
            jsonSaveWriter.object("num");
            for (int i = 0; i < Director.getInstance().getLoadConfig().getCount(); i++) {
                jsonSaveWriter.object(""+i);
                for (int j = 0; j < Director.getInstance().getLoadConfig().getItems().get(i).getNums().length; j++) {
                    jsonSaveWriter.set("" + j, Director.getInstance().getLoadConfig().getItems().get(i).getNums()[j]);
                }
                jsonSaveWriter.pop();
            }
            jsonSaveWriter.pop();

            jsonSaveWriter.object("type");
            for (int i = 0; i < Director.getInstance().getLoadConfig().getCount(); i++) {
                jsonSaveWriter.object(""+i);
                for (int j = 0; j < Director.getInstance().getLoadConfig().getItems().get(i).getTypes().length; j++) {
                    jsonSaveWriter.set("" + j, Director.getInstance().getLoadConfig().getItems().get(i).getTypes()[j]);
                }
                jsonSaveWriter.pop();
            }
            jsonSaveWriter.pop();

            // Closes the root object.
            jsonSaveWriter.pop();

            jsonSaveWriter.close();
            String data = stringWriter.toString();
            Gdx.app.log(TAG, "save data" + data);
            // write to a temporary file first, then replace the save file
            FileHandle tmpFile = Gdx.files.local(".s/fqhx_game_bubble_" + 0 + "_tmp");
            FileUtil.writeString(tmpFile, data);
            FileHandle saveFile = Gdx.files.local(".s/fqhx_game_bubble_" + 0);
            // Deleting before moving leaves a moment where only the temp file exists, a case both
            // load() and hasSaveFile() handle.
            saveFile.delete();
            tmpFile.moveTo(saveFile);

        } catch (Exception e) {
            Gdx.app.debug(TAG, "save error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Adds delta to energy, so a negative delta spends it. If the result would be negative, energy
     * is set to 0 and false is returned. For example, energy 3 with delta -5 gives 0 and false,
     * while delta -2 gives 1 and true.
     */
    public static boolean consumeEnergy(int delta) {
        boolean result = false;
        if (energy + delta >= 0) {
            energy += delta;
            result = true;
        } else {
            energy = 0;
        }
        return result;
    }


    /**
     * Creates the map on first use and seeds it with level 1 stats when level 1 is configured;
     * every level accessor goes through here.
     */
    public static IntMap<LevelStats> getLevelMap() {
        if (levelMap == null) {
            levelMap = new IntMap<LevelStats>();
            if(LevelButtonData.levels.containsKey(1)){
                levelMap.put(1, LevelStats.create(LevelButtonData.levels.get(1)));

            }
        }
        return levelMap;
    }

    public static void setMaxEnergy(int maxEnergy) {
        GameProgress.maxEnergy = maxEnergy;
    }

    public static int getEnergy() {
        return energy;
    }

    public static void setColorUpNum(int num) {
        colorUpNum = num;
    }

    public static int getMaxEnergy() {
        return maxEnergy;
    }

    public static void setThunderUpNum(int num) {
        thunderUpNum = num;
    }

    public static int getColorUpNum() {
        return colorUpNum;
    }

    public static void setBombUpNum(int num) {
        bombUpNum = num;
    }

    public static int getThunderUpNum() {
        return thunderUpNum;
    }

    public static void setRainbowUpNum(int num) {
        rainbowUpNum = num;
    }

    public static int getBombUpNum() {
        return bombUpNum;
    }

    public static void setGoldUpNum(int num) {
        goldUpNum = num;
    }

    public static int getRainbowUpNum() {
        return rainbowUpNum;
    }

    public static LevelButtonData getLevelConfig(int levelId) {
        return (LevelButtonData.levels.get(levelId));
    }

    public static int getGoldUpNum() {
        return goldUpNum;
    }

    public static void setCurrentLevel(int currentLevel) {
        GameProgress.currentLevel = currentLevel;
    }

    public static LevelButtonData getCurrentLevelConfig() {
        return LevelButtonData.levels.get(currentLevel);
    }

    public static void setColorCount(int count) {
        GameProgress.colorCount = count;
    }

    public static int getCurrentLevel() {
        return currentLevel;
    }

    /**
     * A change that would go below zero is rejected and the count stays as it was; for example,
     * count 1 with delta -2 returns false and stays 1. addThunderCount, addGoldCount, addRainbow,
     * addMetal and addBomb follow the same rule.
     */
    public static boolean addColorCount(int delta) {

        if (colorCount + delta >= 0) {
            colorCount += delta;
            return true;
        }
        return false;

    }

    /**
     * Zeros the three counts that are not persisted.
     */
    public static void resetToolCounts() {
        setColorCount(0);
        setThunderCount(0);
        setGoldCount(0);
    }

    public static boolean addThunderCount(int delta) {

        if (thunderCount + delta >= 0) {
            thunderCount += delta;
            return true;
        }

        return false;

    }

    public static int getColorCount() {
        return colorCount;
    }

    public static void setThunderCount(int count) {
        GameProgress.thunderCount = count;
    }

    public static int getThunderCount() {
        return thunderCount;
    }

    public static boolean addGoldCount(int delta) {
        if (goldCount + delta >= 0) {
            goldCount += delta;
            return true;
        }

        return false;
    }

    public static int getGoldCount() {
        return goldCount;
    }

    public static void setGoldCount(int goldCount) {
        GameProgress.goldCount = goldCount;
    }

    public static int getAimingLineCount() {
        return aimingLineCount;
    }

    public static void setAimingLineCount(int aimingLineCount) {
        GameProgress.aimingLineCount = aimingLineCount;
    }

    public static void setCircleRadius(float circleRadius) {
        GameProgress.circleRadius = circleRadius;
    }

    /**
     * Sets bit bitIndex using 2 to that power, keeping existing bits; for example, bitIndex 3 ORs
     * in 8.
     */
    public static void markLoginAward(int bitIndex) {
        loginAwardBits = loginAwardBits | ((int) Math.pow(2, bitIndex));
    }

    /**
     * Type codes are 0 metal, 1 rainbow, 2 max energy (set, not added), 3 gold and 4 bomb. Code 5
     * is energy, which also marks energyDate dirty for the next save.
     */
    public static void updateTool(int type, int delta) {
        switch (type) {
            case 0:
                addMetal(delta);
                break;
            case 1:
                addRainbow(delta);
                break;
            case 2:
                setMaxEnergy(delta);
                break;
            case 3:
                addGold(delta);
                break;
            case 4:
                addBomb(delta);
                break;
            case 5:
                consumeEnergy(delta);
                setEnergyDateDirty(true);
                break;
            default:
                Gdx.app.error(TAG, "updateTools type error");
                break;
        }
        // The screen is refreshed after every call, including one with an unknown type.
        if (GameScreen.instance != null) {
            GameScreen.instance.refresh();
        }
    }

    public static void setLoginAwardDate(DateStamp stamp) {
        loginAwardDate = stamp;
    }


    public static void setEnergyDateDirty(Boolean energyDateDirty) {
        GameProgress.energyDateDirty = energyDateDirty;
    }

    /**
     * Null or empty input only sets GuideFlags.noGuideData and keeps the current guide list.
     * Otherwise the list is cleared and rebuilt from the guides array.
     */
    public static void loadGuides(String data) {
        if (data == null || data.length() == 0) {
            GuideFlags.noGuideData = true;
            return;
        }
        Gdx.app.log(TAG, data);
        JsonReader jsonReader = new JsonReader();
        JsonValue root = jsonReader.parse(data);
        JsonValue guides = root.get("guides");
        if (guideList == null) {
            guideList = new GuideList();
        }


        guideList.ensureCapacity(guides.size);

        guideList.clear();
        for (int i = 0, size = guides.size; i < size; i++) {
            JsonValue guideValue = guides.get(i);
            GuideStep guideStep = new GuideStep();
            // The touch, prompt and icon blocks are each optional. Within a block that is present,
            // the position and size keys are required and the rest are optional.
            if (guideValue.has("teach_id")) {
                guideStep.setTeachId(guideValue.getInt("teach_id"));
            }
            if (guideValue.has("touch")) {
                JsonValue touch = guideValue.get("touch");
                guideStep.getTouch().setX(touch.getFloat("touch_x"));
                guideStep.getTouch().setY(touch.getFloat("touch_y"));
                guideStep.getTouch().setWidth(touch.getFloat("touch_width"));
                guideStep.getTouch().setHeight(touch.getFloat("touch_height"));
                if (touch.has("touch_particle")) {
                    guideStep.getTouch().setFile(touch.getString("touch_particle"));
                }

            }
            if (guideValue.has("prompt")) {
                JsonValue prompt = guideValue.get("prompt");
                guideStep.getPrompt().setX(prompt.getFloat("prompt_x"));
                guideStep.getPrompt().setY(prompt.getFloat("prompt_y"));
                guideStep.getPrompt().setWidth(prompt.getFloat("prompt_width"));
                guideStep.getPrompt().setHeight(prompt.getFloat("prompt_height"));

                if (prompt.has("prompt_text")) {
                    guideStep.getPrompt().setText(prompt.getString("prompt_text"));
                }
                if (prompt.has("prompt_line")) {
                    guideStep.getPrompt().setLine(prompt.getInt("prompt_line"));
                }
                if (prompt.has("prompt_size")) {
                    guideStep.getPrompt().setSize(prompt.getFloat("prompt_size"));
                }

                if (prompt.has("prompt_color_r")) {
                    guideStep.getPrompt().setRed(prompt.getInt("prompt_color_r"));
                }
                if (prompt.has("prompt_color_g")) {
                    guideStep.getPrompt().setGreen(prompt.getInt("prompt_color_g"));
                }
                if (prompt.has("prompt_color_b")) {
                    guideStep.getPrompt().setBlue(prompt.getInt("prompt_color_b"));
                }
                if (prompt.has("prompt_color_a")) {
                    guideStep.getPrompt().setAlpha(prompt.getFloat("prompt_color_a"));
                }

                if (prompt.has("prompt_file")) {
                    guideStep.getPrompt().setFile(prompt.getString("prompt_file"));
                }
            }
            if (guideValue.has("icon")) {
                JsonValue icon = guideValue.get("icon");
                guideStep.getIcon().setX(icon.getFloat("icon_x"));
                guideStep.getIcon().setY(icon.getFloat("icon_y"));
                guideStep.getIcon().setWidth(icon.getFloat("icon_width"));
                guideStep.getIcon().setHeight(icon.getFloat("icon_height"));
                if (icon.has("icon_file")) {
                    guideStep.getIcon().setFile(icon.getString("icon_file"));
                }

            }
            guideList.add(guideStep);
        }
    }

    /**
     * Uses the same mapping as updateTool, by exact, case-sensitive name, except that energy does
     * not mark energyDate dirty and the screen is not refreshed.
     */
    public static void updateToolByName(String name, int count) {
        if (name.equals("metal")) {
            addMetal(count);
        } else if (name.equals("rainbow")) {
            addRainbow(count);
        } else if (name.equals("max_energy")) {
            setMaxEnergy(count);
        } else if (name.equals("gold")) {
            addGold(count);
        } else if (name.equals("bomb")) {
            addBomb(count);
        } else if (name.equals("energy")) {
            consumeEnergy(count);
        } else {
            Gdx.app.error(TAG, "updateTools type error");
        }
    }

    public static void setBuyChangWan(boolean buyChangWan) {
        GameProgress.buyChangWan = buyChangWan;
    }

    public static boolean isBuyChangWan() {
        return buyChangWan;
    }

    public static DateStamp getLastSpinDate() {
        return lastSpinDate;
    }


    public static void addCircleRadius(float delta) {
        GameProgress.circleRadius += delta;
    }

    public static void setTeached(Boolean teached) {
        GameProgress.teached = teached;
    }

    public static void setLoginDateDirty(boolean loginDateDirty) {
        GameProgress.loginDateDirty = loginDateDirty;
    }

    /**
     * Masks bit dayIndex and shifts it down, so the result is true only when that bit is set. For
     * example, bits 1010 in binary with dayIndex 1 gives 2 >> 1 = 1, which is true, while dayIndex
     * 2 gives 0, which is false.
     */
    public static boolean hasLoginAward(int dayIndex) {
        int r = ((int) Math.pow(2, dayIndex)) & loginAwardBits;
        return r >> dayIndex == 1;
    }

    public static int getLoginAwardBits() {
        return loginAwardBits;
    }

    public static void setTodayLoginAwarded(boolean todayLoginAwarded) {
        GameProgress.todayLoginAwarded = todayLoginAwarded;
    }

    public static void setDaySpinTimes(int daySpinTimes) {
        GameProgress.daySpinTimes = daySpinTimes;
    }

    public static DateStamp getLoginAwardDate() {
        return loginAwardDate;
    }

    /**
     * Performs the same bit test as hasLoginAward, on teachBits.
     */
    public static boolean isTeachBit(int bitIndex) {
        int r = ((int) Math.pow(2, bitIndex)) & teachBits;
        return r >> bitIndex == 1;
    }

    public static void setTeachBits(int teachBits) {
        GameProgress.teachBits = teachBits;
    }

    public static boolean isTodayLoginAwarded() {
        return todayLoginAwarded;
    }

    public static int getDaySpinTimes() {
        return daySpinTimes;
    }

    /**
     * Sets one teach bit, keeping the others, and logs the new bit set.
     */
    public static void markTeach(int bitIndex) {
        teachBits = teachBits | ((int) Math.pow(2, bitIndex));
        Gdx.app.log(TAG,"index "+bitIndex+"  set isTeach="+teachBits);
    }

    public static Boolean getTeached() {
        return teached;
    }

    public static void addSpinTimes(int spinTimes) {
        GameProgress.spinTimes += spinTimes;
    }

    public static GuideList getGuideList() {
        return guideList;
    }

    public static void setSpinTimes(int spinTimes) {
        GameProgress.spinTimes = spinTimes;
    }

    public static int getSpinTimes() {
        return spinTimes;
    }

    public static void setTotalGold(int totalGold) {
        GameProgress.totalGold = totalGold;
    }

    public static DateStamp getEnergyDate() {
        return energyDate;
    }

    /**
     * Adds delta and plays the coin sound when gold is spent. An overdraw sets gold to 0 without
     * the sound; for example, 50 gold with delta -80 ends at 0.
     */
    public static void addGold(int delta) {
        if (totalGold + delta >= 0) {
            totalGold += delta;
            if (delta < 0) {
                SoundManager.playSound("coin.mp3");
            }
        } else {
            totalGold = 0;
        }
        Gdx.app.debug(TAG, "game add gold: " + delta);
        Gdx.app.debug(TAG, "game total gold: " + getTotalGold());
    }

    public static int getTotalGold() {
        return totalGold;
    }


    /**
     * Unlike the other adders, score has no lower bound.
     */
    public static void addScore(int delta) {
        totalScore += delta;
        Gdx.app.debug(TAG, "ball fall add score: " + delta);
        Gdx.app.debug(TAG, "game total score: " + getTotalScore());
    }

    public static long getTotalScore() {
        return totalScore;
    }

    public static void setRainbowCount(int rainbowCount) {
        GameProgress.rainbowCount = rainbowCount;
    }

    public static int getRainbowCount() {
        return rainbowCount;
    }


    public static boolean addRainbow(int delta) {
        if (rainbowCount + delta >= 0) {
            rainbowCount += delta;
            return true;
        }

        return false;
    }

    public static int getMetalCount() {
        return metalCount;
    }

    public static boolean addMetal(int delta) {
        if (metalCount + delta >= 0) {
            metalCount += delta;
            return true;
        }

        return false;
    }

    public static int getBombCount() {
        return bombCount;
    }

    public static void setMetalCount(int metalCount) {
        GameProgress.metalCount = metalCount;
    }

    public static int getColorRate() {
        return colorRate;
    }

    public static boolean addBomb(int delta) {

        if (bombCount + delta >= 0) {
            bombCount += delta;
            return true;
        }

        return false;
    }

    public static int getThunderRate() {
        return thunderRate;
    }

    public static void setBombCount(int bombCount) {
        GameProgress.bombCount = bombCount;
    }

    /**
     * With the defaults this is 0 + 30 = 30.
     */
    public static int getTotalRate() {
        return getThunderRate() + getColorRate();
    }

    public static void setColorRate(int colorRate) {
        GameProgress.colorRate = colorRate;
    }

    public static int getRainbowUpSecond() {
        return rainbowUpSecond;
    }

    public static void setThunderRate(int thunderRate) {
        GameProgress.thunderRate = thunderRate;
    }

    public static int getGoldValue() {
        return goldValue;
    }

    public static void setRainbowUpSecond(int rainbowUpSecond) {
        GameProgress.rainbowUpSecond = rainbowUpSecond;
    }

    public static float getCircleRadius() {
        return circleRadius;
    }

    /**
     * Each unit of delta adds 4 seconds; for example, delta 2 raises the value by 8.
     */
    public static void addRainbowUpSecond(int delta) {
        GameProgress.rainbowUpSecond += delta * 4;
    }

    public static int getCurrentMaxLevel() {
        return curMaxLevel;
    }

    public static void setGoldValue(int goldValue) {
        GameProgress.goldValue = goldValue;
    }

    /**
     * First lifts curMaxLevel to currentLevel. While it is below the configured level count, one
     * more level is unlocked and new_level progress is recorded; at or above the count it is
     * pinned to the count. For example, with count 20, max 5 and current 7 the result is 8, while
     * a max of 20 stays 20.
     */
    public static void updateMaxLevel() {
        if (getCurrentMaxLevel() < getCurrentLevel()) {
            curMaxLevel = getCurrentLevel();
        }
        if (getCurrentMaxLevel() < LevelButtonData.getLevelCount()) {
            curMaxLevel++;
            AnalyticsTracker.getInstance().addProgress("new_level", 1);
        } else {
            curMaxLevel = LevelButtonData.getLevelCount();
        }
    }

    /**
     * Going through getLevelMap() means this may create the map along with its level 1 seed.
     */
    public static boolean hasLevel(int levelId) {
        return getLevelMap().containsKey(levelId);
    }

    /**
     * Creates and stores stats from the level's configuration when they are absent, then returns
     * the stored entry.
     */
    public static LevelStats getOrCreateLevel(int levelId) {
        if (!hasLevel(levelId)) {
            getLevelMap().put(levelId, LevelStats.create(LevelButtonData.levels.get(levelId)));
        }

        return getLevel(levelId);
    }

    /**
     * Steps to the next level, capped at the configured level count.
     */
    public static void advanceLevel() {
        if (getCurrentLevel() < LevelButtonData.getLevelCount()) {
            currentLevel++;
        } else {
            currentLevel = LevelButtonData.getLevelCount();
        }
    }

    /**
     * Behaves like getOrCreateLevel, applied to currentLevel.
     */
    public static LevelStats getCurrentLevelOrCreate() {
        if (!hasLevel(currentLevel)) {
            getLevelMap().put(currentLevel, LevelStats.create(LevelButtonData.levels.get(currentLevel)));
        }

        return getLevel(currentLevel);
    }

    public static LevelStats getLevel(int levelId) {
        return getLevelMap().get(levelId);
    }

    /**
     * Grants each tool listed in the PayTable for the point, pairing names with counts by index.
     * Nothing is granted when either list is null.
     */
    public static void applyTeachActions(int point) {
        if (PayTable.getToolNames(point) == null || PayTable.getPayCounts(point) == null) {
            return;
        }

        // Names and counts are paired by index, so the counts list must be at least as long as the
        // names list.
        for (int i = 0, size = PayTable.getToolNames(point).size; i < size; i++) {
            updateToolByName(PayTable.getToolNames(point).get(i), PayTable.getPayCounts(point).get(i));
        }
    }

    /**
     * True when either the save file or its temp exists, matching the two cases load() can read or
     * recover.
     */
    public static boolean hasSaveFile() {
        return Gdx.files.local(".s/fqhx_game_bubble_" + 0).exists() ||
                Gdx.files.local(".s/fqhx_game_bubble_" + 0 + "_tmp").exists();
    }
}
