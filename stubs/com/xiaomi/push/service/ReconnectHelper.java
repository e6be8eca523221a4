// Stand-in for the Xiaomi push SDK: tracks whether the push connection is bound.
package com.xiaomi.push.service;

public class ReconnectHelper {
    public static boolean binded;
    public static int unbindReason;
    public static String unbindMessage;

    public static void onBinded(XMPushService service) {
        binded = true;
    }

    public static void afterBinded(XMPushService service) {
        unbindReason = 0;
        unbindMessage = null;
    }

    public static void onUnbind(XMPushService service, int reason, String message) {
        binded = false;
        unbindReason = reason;
        unbindMessage = message;
    }
}
