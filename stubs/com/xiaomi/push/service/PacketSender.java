// Stand-in for the Xiaomi push SDK: sends a packet; this build has no push connection, so sending fails.
package com.xiaomi.push.service;

import com.xiaomi.smack.PacketException;
import com.xiaomi.xmpush.thrift.PushMessage;

public class PacketSender {
    public static void send(XMPushService service, PushMessage message) throws PacketException {
        if (!ReconnectHelper.binded) {
            throw new PacketException("the push is not connected.");
        }
    }
}
