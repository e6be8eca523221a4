/*
 * Reads and writes longs in the private "infoc_sp" preferences of ReportClient's context, fetched
 * on every call; apply writes to disk in the background while reads see the value at once.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cm.base.infoc.base.ReportClient;

/**
 * The report client's preferences. A missing key reads as 0.
 */
public class PrefsUtil {

    private static SharedPreferences getPrefs() {
        return ReportClient.getInstance().context.getSharedPreferences("infoc_sp", Context.MODE_PRIVATE);
    }

    public static long getLong(String key) {
        return getPrefs().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }
}
