package com.evrofen.game.dialog;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

/** SKELETON: to be implemented. */
public class Director {
    private static Director instance = new Director();
    private LoadConfig config = new LoadConfig();

    public static Director getInstance() {
        return instance;
    }

    public boolean isReady() {
        return true;
    }

    public void start() {
    }

    public void loadNums(JsonValue nums) {
    }

    public void loadTypes(JsonValue types) {
    }

    public LoadConfig getLoadConfig() {
        return config;
    }

    public static class LoadConfig {
        private Array<LoadItem> items = new Array<LoadItem>();

        public int getCount() {
            return items.size;
        }

        public Array<LoadItem> getItems() {
            return items;
        }
    }

    public static class LoadItem {
        private int[] nums = new int[0];
        private int[] types = new int[0];

        public int[] getNums() {
            return nums;
        }

        public int[] getTypes() {
            return types;
        }
    }
}
