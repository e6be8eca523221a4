package com.obraren.vipgift.push;

import android.content.Context;

import com.huawei.hms.support.api.push.PushReceiver;

import java.nio.charset.StandardCharsets;

/**
 * 华为推送：token上报和透传消息
 */
public class HuaweiPushReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token) {
        PushManager.getInstance(context).updateClientID(3, token);
    }

    @Override
    public void onPushMsg(Context context, byte[] message) {
        PushMessageHandler.handleVendorMessage(context, new String(message, StandardCharsets.UTF_8));
    }
}
