// Stand-in for the OPPO push SDK: base of the app's message service; the OPPO push service starts it with each pass-through message.
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class PushService extends Service {

    public static final String ACTION_RECEIVE = "com.coloros.mcs.action.RECEIVE_MCS_MESSAGE";
    private static final String EXTRA_CONTENT = "content";

    /**
     * What the OPPO push service does with a pass-through message for an app: starts the app's message service with it.
     */
    public static void sendDataMessage(Context context, String content) {
        context.startService(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName()).putExtra(EXTRA_CONTENT, content));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            processMessage(getApplicationContext(), intent.getStringExtra(EXTRA_CONTENT));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void processMessage(Context context, String content);
}
