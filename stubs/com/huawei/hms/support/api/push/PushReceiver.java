// Stand-in for the Huawei HMS push SDK: base of the app's push receiver; HMS broadcasts the token and pass-through messages to it.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    private static final String EXTRA_TOKEN = "device_token";
    private static final String EXTRA_MESSAGE = "msg_data";

    /**
     * What HMS does with this app's token: broadcasts it to the app's push receiver.
     */
    public static void sendToken(Context context, String token) {
        context.sendBroadcast(new Intent(ACTION_TOKEN).setPackage(context.getPackageName()).putExtra(EXTRA_TOKEN, token));
    }

    /**
     * What HMS does with a pass-through message for an app: broadcasts it to the app's push receiver.
     */
    public static void sendPushMsg(Context context, byte[] message) {
        context.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(context.getPackageName()).putExtra(EXTRA_MESSAGE, message));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_TOKEN.equals(intent.getAction())) {
            onToken(context, intent.getStringExtra(EXTRA_TOKEN));
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onPushMsg(context, intent.getByteArrayExtra(EXTRA_MESSAGE));
        }
    }

    public abstract void onToken(Context context, String token);

    public abstract void onPushMsg(Context context, byte[] message);
}
