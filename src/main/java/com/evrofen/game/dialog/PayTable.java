package com.evrofen.game.dialog;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

/** SKELETON: to be implemented. */
public class PayTable {
    public static void setPayTypes(Array<IntArray> types) { }
    public static void setPayNums(Array<IntArray> nums) { }
    public static IntArray getPayTypes(int point) { return null; }
    public static IntArray getPayCounts(int point) { return null; }
    public static Array<String> getToolNames(int point) { return null; }
}
