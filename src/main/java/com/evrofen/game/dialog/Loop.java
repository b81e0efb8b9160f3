/*
 * Holds static frame-timing state and a map of named Updatable objects, one per key.
 */
package com.evrofen.game.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.ObjectMap;

public final class Loop {

    private static int targetFps=60;
    private static com.badlogic.gdx.utils.StringBuilder fpsText = new com.badlogic.gdx.utils.StringBuilder();

    private static int frameCount = 0;
    /**
     * Static fields initialize in textual order before the static block, so this starts at 0 even
     * though frameCount later becomes 60.
     */
    private static int lastFrameCount = frameCount;
    private static long lastTime = 0;
    private static int fpsValue = 0;

    private static boolean paused = false;

    private static int sampleCount = 0;
    private static int tickCount = 0;
    private static int skipCount = 0;
    private static int lagCount = 0;
    private static ObjectMap<String, Updatable> updaters = new ObjectMap<>();
    private static Color clearColor = Color.BLACK;
    private static float frameDelta = 0.03333334f;
    private static long startTime = 0;

    static {
        frameCount = 60;
    }

    /**
     * put replaces any updater already stored under the key, and passing null removes the key
     * instead.
     */
    public static void setUpdater(String key, Updatable updater) {
        if (updater != null)
            updaters.put(key, updater);
        else
            updaters.remove(key);
    }

}
