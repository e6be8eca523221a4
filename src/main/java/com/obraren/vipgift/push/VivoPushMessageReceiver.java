/*
 * Receives pass-through messages from the vivo push SDK and hands their text, with the same
 * context, to PushMessageHandler.handleVendorMessage.
 */
package com.obraren.vipgift.push;

import android.content.Context;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * vivo推送的透传消息
 */
public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onTransmissionMessage(Context context, String content) {
        PushMessageHandler.handleVendorMessage(context, content);
    }
}
