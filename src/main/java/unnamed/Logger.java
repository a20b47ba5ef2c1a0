/*
 * Thin wrappers over android.util.Log. log uses the fixed tag at debug level; the others take a
 * caller's tag, and e and error log at error level.
 */
package unnamed;

import android.util.Log;

/**
 * description：logcat 日志
 */
public class Logger {

    private static final String TAG = "MIDAS";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
