/*
 * Account event built from an int code, with an optional text message or UserInfoBean payload;
 * every value is passed straight to BaseEvent.
 */
package com.obraren.sceneadsdk.base.common.account;

public class UserInfoEvent extends com.obraren.sceneadsdk.base.common.BaseEvent {
    public UserInfoEvent() {
    }

    public UserInfoEvent(int event) {
        super(event);
    }

    public UserInfoEvent(int event, String msg) {
        super(event, msg);
    }

    public UserInfoEvent(int event, UserInfoBean msg) {
        super(event, msg);
    }
}
