// Stand-in for the JPush SDK: the wake broadcast receiver, handing the wake type to onWake.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class WakedResultReceiver extends BroadcastReceiver {

    public static final String EXTRA_WAKE_TYPE = "wake_type";

    @Override
    public final void onReceive(Context context, Intent intent) {
        onWake(intent == null ? 0 : intent.getIntExtra(EXTRA_WAKE_TYPE, 0));
    }

    public abstract void onWake(int wakeType);
}
