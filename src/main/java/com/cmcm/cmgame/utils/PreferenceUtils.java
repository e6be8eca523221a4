/*
 * Static getters and putters over one SharedPreferences file, looked up on each call from
 * ContextHolder's context. Writes use apply, so they reach memory at once and disk in the
 * background, and a read right after a put already sees the new value.
 */
package com.cmcm.cmgame.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences, in the file "cmgamesdk_sp" of the held context.
 */
public class PreferenceUtils {

    private static SharedPreferences getPrefs() {
        // Throws NullPointerException while ContextHolder has no context, so no method here may
        // run before one is available.
        return ContextHolder.getContext().getSharedPreferences("cmgamesdk_sp", Context.MODE_PRIVATE);
    }

    /**
     * Reading a key that was stored with another type makes SharedPreferences throw
     * ClassCastException, so each key must keep one type.
     */
    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }
}
