// Stand-in for the vivo push SDK: base of the app's message receiver; the vivo push service broadcasts pass-through messages to it.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";
    private static final String EXTRA_CONTENT = "content";

    /**
     * What the vivo push service does with a pass-through message for an app: broadcasts it to the app's receiver.
     */
    public static void sendTransmissionMessage(Context context, String content) {
        context.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName()).putExtra(EXTRA_CONTENT, content));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onTransmissionMessage(context, intent.getStringExtra(EXTRA_CONTENT));
    }

    public abstract void onTransmissionMessage(Context context, String content);
}
