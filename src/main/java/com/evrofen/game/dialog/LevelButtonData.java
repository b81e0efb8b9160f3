package com.evrofen.game.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * One level's configuration from data/levels.json. The level object itself is the config that
 * BubbleBoard reads (balls, wait_balls, boss...); "id" numbers the level, "star_score" holds the
 * scores for one, two and three stars, and "queue" configures the shots of the level.
 */
public class LevelButtonData {
    /**
     * Static and shared; load() is the only code here that replaces its entries.
     */
    public static IntMap<LevelButtonData> levels = new IntMap<LevelButtonData>();

    private final JsonValue config;

    public LevelButtonData(JsonValue config) {
        this.config = config;
    }

    /**
     * Replaces every level with the ones in data/levels.json, keyed by id.
     */
    public static void load() {
        // Cleared first, so levels missing from the file disappear; of two entries with one id,
        // the later one wins.
        levels.clear();
        JsonValue root = new JsonReader().parse(Gdx.files.internal("data/levels.json"));
        // The file needs a "levels" array, and every entry needs an "id", or loading throws.
        for (JsonValue level : root.get("levels")) {
            levels.put(level.getInt("id"), new LevelButtonData(level));
        }
    }

    /**
     * The number of distinct ids, not the highest id.
     */
    public static int getLevelCount() {
        return levels.size;
    }

    public JsonValue getConfig() {
        return config;
    }

    public JsonValue getQueueConfig() {
        return config.get("queue");
    }

    public int getLevel() {
        return config.getInt("id");
    }

    public int getStarScore(int star) {
        // star is a 0-based index: 0 for one star, 2 for three.
        return config.get("star_score").getInt(star);
    }

    public boolean hasBoss() {
        return config.has("boss");
    }

    /**
     * A level counts as ready only when its config has a "balls" entry.
     */
    public boolean isReady() {
        return config.has("balls");
    }
}
