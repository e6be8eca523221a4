package com.obraren.vipgift.push;

import android.content.Context;

import com.coloros.mcssdk.PushService;

/**
 * Oppo推送的透传消息
 */
public class OppoPushMessageService extends PushService {

    @Override
    public void processMessage(Context context, String content) {
        PushMessageHandler.handleVendorMessage(context, content);
    }
}
