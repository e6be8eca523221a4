/*
 * Tracks whether the vivo push client switched on, as a lazily created singleton. initialize()
 * starts the client and turns push on. Its callback marks success only for state 0 and then
 * forwards the registration id as type 6 to PushManager.updateClientID.
 */
package com.obraren.vipgift.push;

import android.content.Context;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class VivoPush {
    /**
     * Read by PushManager.handlePushData to decide whether to show its own notification.
     */
    private boolean initialized = false;

    private VivoPush() {
    }

    public static VivoPush getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final VivoPush INSTANCE = new VivoPush();
    }

    public void initialize(Context context) {
        PushClient.getInstance(context.getApplicationContext()).initialize();

        PushClient.getInstance(context.getApplicationContext()).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                if (state == 0) {
                    initialized = true;
                    PushManager.getInstance(context).updateClientID(6, PushClient.getInstance(context).getRegId());
                } else {
                    initialized = false;
                }
            }
        });
    }

    public boolean isInitialize() {
        return initialized;
    }
}
