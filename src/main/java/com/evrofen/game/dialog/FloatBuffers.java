/*
 * Parses runs of decimal strings from a String array into int arrays.
 */
package com.evrofen.game.dialog;

public class FloatBuffers {

    private static float[] cornersA = new float[4];
    private static float[] cornersB = new float[4];

    private static final float[] pointPair = new float[2];
    private static final float[] corners8 = new float[8];

    private static float[] cornersE = new float[4];

    private static float[] cornersF = new float[4];

    /**
     * Converts arr[from] up to but not including arr[to]. For {"x","3","7"} with from 1 and to 3
     * the result is {3, 7}; equal bounds give an empty array, and a non-integer string throws
     * NumberFormatException.
     */
    public static int[] toIntArray(String[] arr, int from, int to) {
        int[] res = new int[to - from];
        for (int i = 0; i < res.length; i++)
            res[i] = Integer.parseInt(arr[i + from]);
        return res;
    }

    public static int[] toIntArray(String[] arr, int from) {
        return toIntArray(arr, from, arr.length);
    }

}
