/*
 * Reports, via the system NotificationManager, whether the user lets this app post notifications.
 */
package com.obraren.base.utils;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {

    /**
     * 用户是否允许本应用发通知
     */
    public static boolean isNotificationEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager.areNotificationsEnabled();
    }
}
