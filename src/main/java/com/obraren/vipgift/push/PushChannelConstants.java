/*
 * Id and visible name of the notification channel for push messages.
 */
package com.obraren.vipgift.push;

public class PushChannelConstants {

    public static final String PUSH_CHANNEL_ID = "PUSH_MESSAGE";

    public static final String PUSH_CHANNEL_NAME = "推送消息";
}
