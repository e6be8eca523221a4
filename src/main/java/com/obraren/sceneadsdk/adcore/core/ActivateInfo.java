/*
 * Holds the callback URL used for activation together with the activation time, both set once in
 * the constructor.
 */
package com.obraren.sceneadsdk.adcore.core;

public class ActivateInfo {

    private String callbackUrl;// 激活回传地址
    private long activateTime;// 激活时间

    public ActivateInfo(String callbackUrl, long activateTime) {
        this.callbackUrl = callbackUrl;
        this.activateTime = activateTime;
    }

    public long getActivateTime() {
        return activateTime;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

}
