package com.evrofen.game.dialog;

/**
 * Guide switches: noGuideData is set when the guides data is missing or empty, so no tutorial
 * step is shown.
 */
public class GuideFlags {
    /**
     * Static, so it holds for the whole run until set again.
     */
    public static boolean noGuideData = false;
}
