/*
 * Turns a JSON array or a delimited string into a String array; both methods return null for null
 * input.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class StringArrays {


    public static String[] toStringArray(JsonValue values) {
        if (values == null) return null;
        String[] arr = new String[values.size];
        for (int i = 0; i < arr.length; i++)
            arr[i] = values.getString(i);
        return arr;
    }
    /**
     * Each piece is trimmed and empty pieces are dropped, and a carriage return just before a
     * splitter is cut off. split("a, b,,c", ",") gives {"a", "b", "c"}, and "" gives an empty
     * array.
     */
    public static String[] split(String data, String splitter) {
        if (data == null) return null;
        Array<String> list = new Array<String>();
        int len;
        int index, last = 0;
        boolean end = false;
        while (!end) {
            index = data.indexOf(splitter, last);
            if (index == -1) {
                index = data.length();
                end = true;
            }
            len = index;
            if (len > 0 && data.charAt(len - 1) == '\r') //fix for windows line endings
                len--;

            String s = data.substring(last, len).trim();
            if (!s.equals(""))
                list.add(s);
            last = index + splitter.length();
        }
        return list.toArray(String.class);
    }
}
