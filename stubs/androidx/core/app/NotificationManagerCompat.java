// Stand-in for androidx.core.app.NotificationManagerCompat: the framework NotificationManager behind the calls the app makes.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationManagerCompat {
    private final NotificationManager mManager;

    private NotificationManagerCompat(Context context) {
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    /**
     * AndroidX skips this call below API 26, while here the framework method always runs.
     */
    public void createNotificationChannel(NotificationChannel channel) {
        mManager.createNotificationChannel(channel);
    }

    public void notify(int id, Notification notification) {
        mManager.notify(id, notification);
    }
}
