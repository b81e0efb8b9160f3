package android.util;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for Android's log class, which the game's dialog code calls: the message goes to the
 * libGDX log (nowhere when no application runs).
 */
public class Log {
    public static int e(String tag, String msg) {
        if (Gdx.app != null) {
            Gdx.app.error(tag, msg);
        }
        // This always returns 0, whereas Android's Log.e returns the number of bytes written.
        return 0;
    }
}
