/*
 * Runs as a service job. It builds an ack for a received message, puts the error value and reason
 * into the ack's extras, and sends it with PacketSender.
 */
package com.xiaomi.push.service;

import com.xiaomi.smack.PacketException;
import com.xiaomi.xmpush.thrift.PushMessage;

/**
 * Sends an error ack for a {@link PushMessage}.
 */
final class SendErrorAckJob extends XMPushService.Job {
    final XMPushService xmPushService;
    final String errorValue;
    final PushMessage packet;
    final String reason;

    /**
     * jobType goes unchanged to the base Job. The other arguments are kept for process().
     */
    SendErrorAckJob(int jobType, XMPushService xmPushService, PushMessage message, String errorValue, String reason) {
        super(jobType);
        this.xmPushService = xmPushService;
        this.packet = message;
        this.errorValue = errorValue;
        this.reason = reason;
    }

    @Override
    public void process() {
        try {
            // The ack is built from the original packet, so it refers to the message being
            // rejected.
            PushMessage ack = PacketFactory.createAckPacket(this.xmPushService, this.packet);
            ack.extras.put("error", this.errorValue);
            ack.extras.put("reason", this.reason);
            PacketSender.send(this.xmPushService, ack);
        } catch (PacketException e) {
            ErrorLogger.logger.log(e);
            this.xmPushService.disconnect(10, e);
        }
    }

    @Override
    public String getDescription() {
        return "send wrong message ack for message.";
    }
}
