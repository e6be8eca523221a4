/*
 * Contract for starting Wx authorization and reading the logged-in user's info.
 */
package com.obraren.sceneadsdk.base.wx;

public interface WxLoginService {

    /**
     * 开启微信授权
     */
    void startWxLogin(WxLoginCallback callback);

    /**
     * 获取微信登录用户信息
     */
    WxUserInfo getWxUserInfo();
}
