// Stand-in for the Xiaomi push SDK: the push service and its job type; keeps the last disconnect reason.
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XMPushService extends Service {

    public int lastDisconnectReason;
    public Exception lastDisconnectError;

    public abstract static class Job {
        protected final int type;

        public Job(int type) {
            this.type = type;
        }

        public abstract void process();

        public abstract String getDescription();
    }

    public void disconnect(int reason, Exception e) {
        lastDisconnectReason = reason;
        lastDisconnectError = e;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
