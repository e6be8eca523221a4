/*
 * Callback contract for account lifecycle events: login start, success, cancel and failure,
 * logout, and the user-info refresh after a successful login.
 */
package com.obraren.business.router.account;

public interface AccountListener {

    /**
     * 登录开始
     */
    void onLoginStart();

    /**
     * 登录成功
     */
    void onLogin();

    /**
     * 登录取消
     */
    void onLoginCancel();

    /**
     * 登录失败
     */
    void onLoginFailed();

    /**
     * 登出
     */
    void onLogout();

    /**
     * 登陆成功后，更新了 userInfo
     */
    void onUserInfoUpdate();
}
