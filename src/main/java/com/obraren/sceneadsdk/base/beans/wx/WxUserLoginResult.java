/*
 * Holds the user id from a login result; it is null until setUserId is called.
 */
package com.obraren.sceneadsdk.base.beans.wx;

/**
 * 微信登录后的用户信息
 */
public class WxUserLoginResult {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
