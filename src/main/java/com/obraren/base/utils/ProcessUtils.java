/*
 * Finds the current process's name by matching its pid against the running app processes. The
 * result is null when the list is missing or nothing matches.
 */
package com.obraren.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessUtils {

    /**
     * 当前进程名；找不到当前进程时为 null
     */
    public static String getCurProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // A pid identifies one running process, so the first match is returned and the
                // search stops.
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
