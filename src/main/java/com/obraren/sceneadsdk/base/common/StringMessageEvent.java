/*
 * MessageEvent specialised to a String payload that forwards each constructor to the matching
 * MessageEvent one; EventBusHelper posts it with data left null.
 */
package com.obraren.sceneadsdk.base.common;

/**
 * 消息事件
 */

public class StringMessageEvent extends MessageEvent<String> {
    // 签到面板弹出
    public static final int MESSAGE_ID_OPEN_SIGN_IN_DIALOG = 0;

    public StringMessageEvent() {
    }

    public StringMessageEvent(int what) {
        super(what);
    }

    public StringMessageEvent(int what, String data) {
        super(what, data);
    }
}
