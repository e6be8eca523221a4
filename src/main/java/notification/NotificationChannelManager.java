/*
 * Creates notification channels through the system NotificationManager. A single instance is built
 * lazily with double-checked locking on the class. It keeps the manager from the application
 * context. Channels are only created on Android 8.0 or later; on older versions the call does
 * nothing.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 创建通知渠道（Android 8.0 起）
 */
public class NotificationChannelManager {

    /**
     * volatile makes the fully built instance visible to other threads in the double-checked lock.
     */
    private static volatile NotificationChannelManager instance;

    private final NotificationManager notificationManager;

    private NotificationChannelManager(Context context) {
        // The application context is used, so the instance does not keep an activity alive.
        notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationChannelManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationChannelManager.class) {
                if (instance == null) {
                    instance = new NotificationChannelManager(context);
                }
            }
        }
        return instance;
    }

    public void addNotificationChannel(NotificationChannelBean bean, boolean enableVibration, boolean showBadge) {
        // NotificationChannel does not exist before API 26, so older devices return here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(bean.getChannelId(), bean.getChannelName(), bean.getImportance());
        channel.enableVibration(enableVibration);
        channel.setShowBadge(showBadge);
        notificationManager.createNotificationChannel(channel);
    }
}
