/*
 * MessageEvent with untyped data. Each constructor passes what and data straight to the
 * superclass.
 */
package com.obraren.sceneadsdk.base.common;

/**
 * SDK事件的基类，data为文本信息或数据实体
 */
public class BaseEvent extends MessageEvent<Object> {

    public BaseEvent() {
    }

    public BaseEvent(int what) {
        super(what);
    }

    public BaseEvent(int what, Object data) {
        super(what, data);
    }
}
