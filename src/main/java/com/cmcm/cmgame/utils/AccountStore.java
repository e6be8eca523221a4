/*
 * Stores a uid and token in PreferenceUtils under two fixed keys. clear writes the same values the
 * getters use as defaults, so a cleared account reads the same as one never saved.
 */
package com.cmcm.cmgame.utils;

/**
 * The game account kept in the SDK's preferences.
 */
public class AccountStore {
    private static final String KEY_UID = "key_account_uid";
    private static final String KEY_TOKEN = "key_account_token";

    public static long getUid() {
        return PreferenceUtils.getLong(KEY_UID, 0L);
    }

    public static String getToken() {
        return PreferenceUtils.getString(KEY_TOKEN, "");
    }

    /**
     * These are two separate apply calls, not one edit, so a reader between them can see the new
     * uid paired with the old token.
     */
    public static void save(long uid, String token) {
        PreferenceUtils.putLong(KEY_UID, uid);
        PreferenceUtils.putString(KEY_TOKEN, token);
    }

    public static void clear() {
        PreferenceUtils.putLong(KEY_UID, 0L);
        PreferenceUtils.putString(KEY_TOKEN, "");
    }
}
