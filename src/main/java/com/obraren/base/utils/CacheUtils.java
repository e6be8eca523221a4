/*
 * Clears the app's cache directory whenever the installed version code differs from the one last
 * recorded in private preferences, then records the current code. A first run only records the
 * version, so nothing is deleted until a later upgrade or downgrade.
 */
package com.obraren.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class CacheUtils {

    private static final String PREFS = "cache_utils";
    private static final String KEY_VERSION_CODE = "cache_version_code";

    /**
     * 应用版本变化后（升级或降级），清空旧版本留下的缓存目录
     */
    public static void resetIfCache(Context context) {
        long versionCode;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be read, nothing is cleared or recorded.
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long cachedVersion = prefs.getLong(KEY_VERSION_CODE, -1);
        if (cachedVersion != versionCode) {
            // -1 marks a first run. For example, stored 5 and installed 6 clears the cache and
            // stores 6, while stored -1 only stores 6.
            if (cachedVersion != -1) {
                deleteContents(context.getCacheDir());
            }
            prefs.edit().putLong(KEY_VERSION_CODE, versionCode).apply();
        }
    }

    /**
     * Empties the tree depth-first, so each subdirectory is emptied before its own delete. The
     * directory passed in is kept, and null or unreadable directories are skipped.
     */
    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
