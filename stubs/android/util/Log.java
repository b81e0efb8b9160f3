package android.util;

/** SKELETON: to be implemented. */
public class Log {
    public static int e(String tag, String msg) {
        return 0;
    }
}
