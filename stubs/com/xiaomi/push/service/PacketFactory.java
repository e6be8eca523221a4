// Stand-in for the Xiaomi push SDK: builds the ack packet of a message.
package com.xiaomi.push.service;

import com.xiaomi.xmpush.thrift.PushMessage;

public class PacketFactory {
    public static PushMessage createAckPacket(XMPushService service, PushMessage message) {
        PushMessage ack = new PushMessage();
        ack.id = message.id;
        ack.extras.put("ack", "true");
        return ack;
    }
}
