/*
 * Finds this app's own task among the ActivityManager's app tasks by matching the package of the
 * task's base activity. The same lookup answers whether the app still has a task and brings that
 * task to the front. The file also starts another package's launcher entry.
 */
package com.obraren.base.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 应用运行状态相关工具
 */
public class AppUtils {

    /**
     * 本应用是否还有任务栈在运行
     */
    public static boolean isRunning(Context context) {
        return findTask(context) != null;
    }

    /**
     * 把本应用的任务栈移到前台
     */
    public static void setTopApp(Context context) {
        ActivityManager.AppTask task = findTask(context);
        if (task != null) {
            task.moveToFront();
        }
    }

    /**
     * 启动指定包名应用的启动页
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launcher entry yields null, and nothing is started.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Returns the first task whose base activity belongs to this package, or null when the service
     * is unavailable or no task matches.
     */
    private static ActivityManager.AppTask findTask(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            ComponentName base = task.getTaskInfo().baseActivity;
            // A task with no base activity is skipped rather than treated as a match.
            if (base != null && context.getPackageName().equals(base.getPackageName())) {
                return task;
            }
        }
        return null;
    }
}
