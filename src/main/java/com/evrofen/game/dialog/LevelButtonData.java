package com.evrofen.game.dialog;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonValue;

/** SKELETON: to be implemented. */
public class LevelButtonData {
    public static IntMap<LevelButtonData> levels = new IntMap<LevelButtonData>();

    public static int getLevelCount() { return levels.size; }
    public JsonValue getConfig() { return null; }
    public JsonValue getQueueConfig() { return null; }
    public int getLevel() { return 0; }
    public int getStarScore(int star) { return 0; }
    public boolean hasBoss() { return false; }
    public boolean isReady() { return true; }
}
