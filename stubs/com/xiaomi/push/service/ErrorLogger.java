// Stand-in for the Xiaomi push SDK: error log.
package com.xiaomi.push.service;

import android.util.Log;

public class ErrorLogger {
    public static final ErrorLogger logger = new ErrorLogger();

    public void log(Throwable throwable) {
        Log.e("XMPush", "error", throwable);
    }
}
