/*
 * Account service contract looked up through ARouter as an IProvider. It exposes the current
 * UserInfo with a setter, WeChat authorization, auto login with or without an AutoLoginListener,
 * the login access token, and an activity channel string that can be saved and read back locally.
 */
package com.obraren.business.router.account;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import login.AutoLoginListener;
import login.UserInfo;
import wechat.WeixinAuthorizeCallback;

public interface IAccountService extends IProvider {
    UserInfo getUserInfo();

    void setUserInfo(UserInfo userInfo);

    void weixinAuthorize(Context context, WeixinAuthorizeCallback runnable);

    /**
     * 自动登录
     */
    void autoLogin(AutoLoginListener autoLoginListener);
    void autoLogin();

    /**
     * 获取当前登录用户的 token
     *
     * @return 登录 token
     */
    String getAccessToken();

    String getActivityChannelLocal();

    void saveActivityChannel(String activityChannel);
}
