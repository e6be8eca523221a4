/*
 * Starts activities so that a missing target or a refused launch becomes a false result instead of
 * an exception. The background variant only delegates to the safe starter.
 */
package com.obraren.base.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Activity 启动工具
 */
public class ActivityUtils {

    /**
     * 启动 Activity，没有能处理该 Intent 的页面时返回 false 而不抛出
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /**
     * 应用在后台时启动页面（需 FLAG_ACTIVITY_NEW_TASK）；系统不允许时不抛出
     */
    public static void startActivityBackstage(Context context, Intent intent) {
        // The intent is passed on unchanged, and the success flag is dropped.
        startActivitySafely(context, intent);
    }
}
