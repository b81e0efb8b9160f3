package com.evrofen.game.dialog;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

/**
 * The pay table: for each billing point, the item types (0 metal, 1 rainbow, 2 max_energy,
 * 3 gold, 4 bomb, 5 energy) and the counts granted with them, in the same order. GameDialogs
 * fills it from the platform (loadPayInfo); a point with no row gives null.
 */
public class PayTable {
    /** The names GameProgress.updateToolByName takes, indexed by item type. */
    private static final String[] TOOL_NAMES = { "metal", "rainbow", "max_energy", "gold", "bomb", "energy" };

    private static Array<IntArray> payTypes;
    private static Array<IntArray> payNums;

    public static void setPayTypes(Array<IntArray> types) {
        payTypes = types;
    }

    public static void setPayNums(Array<IntArray> nums) {
        payNums = nums;
    }

    public static IntArray getPayTypes(int point) {
        return row(payTypes, point);
    }

    public static IntArray getPayCounts(int point) {
        return row(payNums, point);
    }

    /**
     * The item names of a billing point, in the order of its counts.
     */
    public static Array<String> getToolNames(int point) {
        IntArray types = getPayTypes(point);
        if (types == null) {
            return null;
        }
        Array<String> names = new Array<String>(types.size);
        for (int i = 0; i < types.size; i++) {
            // A type outside 0..5 throws ArrayIndexOutOfBoundsException. For example, types {3, 5}
            // give ["gold", "energy"].
            names.add(TOOL_NAMES[types.get(i)]);
        }
        return names;
    }

    private static IntArray row(Array<IntArray> rows, int point) {
        // A table that was never set, or a point outside its rows, gives null instead of throwing.
        if (rows == null || point < 0 || point >= rows.size) {
            return null;
        }
        return rows.get(point);
    }
}
