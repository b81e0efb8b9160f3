package com.evrofen.game.dialog;

/**
 * Set when the guides data is empty.
 */
public class GuideFlags {
    public static boolean noGuideData = false;
}
