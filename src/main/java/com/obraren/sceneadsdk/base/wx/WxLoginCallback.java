/*
 * Receives a Wx login outcome: user info on success or a failure reason.
 */
package com.obraren.sceneadsdk.base.wx;

public interface WxLoginCallback {
    void onLoginSuccess(WxUserInfo userInfo);
    void onLoginFail(String reason);
}
