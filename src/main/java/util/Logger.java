package util;

import android.util.Log;

/**
 * Log of the infoc report client.
 */
public class Logger {
    private static final String TAG = "infoc";

    /** When set, a report before init throws instead of being logged. */
    public static boolean isDebug = false;

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void exception(Throwable e) {
        Log.e(TAG, "exception", e);
    }
}
