package com.evrofen.game.dialog;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Holds the "load" configuration kept in the save file: a list of items, each with its numbers
 * and type codes, restored by loadNums/loadTypes and written back by GameProgress.save(). The
 * loading screen starts it once (start) and polls isReady.
 */
public class Director {
    private static Director instance = new Director();
    private LoadConfig config = new LoadConfig();
    private boolean ready;

    public static Director getInstance() {
        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Sets ready at once; nothing is loaded here.
     */
    public void start() {
        ready = true;
    }

    /** Restores the items' numbers from {"0":{"0":n,...},...}. */
    public void loadNums(JsonValue nums) {
        for (JsonValue item : nums) {
            // Item names are indices. A gap or a high index adds empty items up to it.
            config.item(Integer.parseInt(item.name)).nums = toArray(item);
        }
    }

    /** Restores the items' type codes, in the shape loadNums reads. */
    public void loadTypes(JsonValue types) {
        for (JsonValue item : types) {
            config.item(Integer.parseInt(item.name)).types = toArray(item);
        }
    }

    private static int[] toArray(JsonValue values) {
        int[] array = new int[values.size];
        for (JsonValue value : values) {
            // Value names must run 0..size-1. A name past that throws, a non-number name throws,
            // and an index never named stays 0.
            array[Integer.parseInt(value.name)] = value.asInt();
        }
        return array;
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

        /** The item at index, adding empty items up to it. */
        LoadItem item(int index) {
            // Grows with empty items, so the index is always valid afterwards.
            while (items.size <= index) {
                items.add(new LoadItem());
            }
            return items.get(index);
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
