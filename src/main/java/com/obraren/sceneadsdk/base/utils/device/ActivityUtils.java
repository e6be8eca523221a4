/*
 * Starts an activity, adding NEW_TASK when the context is not an Activity, and reports failure as
 * false instead of throwing.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 界面跳转
 */
public class ActivityUtils {

    /**
     * 启动界面，找不到目标界面等异常时返回false而不崩溃
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                // A non-activity context such as the application cannot start an activity without
                // a new task; the flag is added to the caller's intent itself.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
