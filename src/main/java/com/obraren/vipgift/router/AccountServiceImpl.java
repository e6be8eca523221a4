/*
 * Keeps the current user in memory, reads the access token and activity channel from a private
 * preferences file, and asks Umeng for WeChat authorization. init must run before getAccessToken,
 * getActivityChannelLocal or saveActivityChannel, because init is the only place preferences is
 * assigned. Both autoLogin methods do nothing, and getUserInfo returns whatever setUserInfo last
 * stored.
 */
package com.obraren.vipgift.router;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obraren.business.router.account.IAccountService;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import accountauth.WeixinAuthResult;
import login.AutoLoginListener;
import login.UserInfo;
import wechat.WeixinAuthorizeCallback;

/**
 * 本应用的账号服务：当前用户与活动渠道；本构建没有账号登录服务器，自动登录与微信授权不登录任何账号，
 * 未登录时 token 为空串
 */
@Route(path = "/account/provider/AccountServiceImp")
public class AccountServiceImpl implements IAccountService {

    private static final String PREFS = "account_service";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_ACTIVITY_CHANNEL = "activity_channel";

    private SharedPreferences preferences;

    /**
     * Held only in memory, so it is null after process start until setUserInfo runs.
     */
    private UserInfo userInfo;

    @Override
    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * context must be an Activity, because it is cast for the Umeng call; the callback is then
     * told of completion, error or cancellation.
     */
    @Override
    public void weixinAuthorize(Context context, WeixinAuthorizeCallback runnable) {
        // 通过友盟向微信请求授权，微信的答复经微信回调页回到这里
        UMShareAPI.get(context).getPlatformInfo((Activity) context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Only the authorization code is passed back, and the other entries in data are
                // dropped.
                WeixinAuthResult result = new WeixinAuthResult();
                result.code = data.get("code");
                runnable.onComplete(result);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Only the throwable's message reaches the caller.
                runnable.onError(t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                runnable.onCancel();
            }
        });
    }

    @Override
    public void autoLogin(AutoLoginListener autoLoginListener) {
    }

    @Override
    public void autoLogin() {
    }

    @Override
    public String getAccessToken() {
        return preferences.getString(KEY_ACCESS_TOKEN, "");
    }

    @Override
    public String getActivityChannelLocal() {
        // 激活归因得到的渠道由SDK保存，SDK还没有渠道时用本地保存的
        String channel = DeviceActivateManager.getInstance().getActivityChannel();
        // Only null falls back to the local value; an empty channel from the SDK is returned as it
        // is. The local value is whatever saveActivityChannel stored, or empty.
        return channel != null ? channel : preferences.getString(KEY_ACTIVITY_CHANNEL, "");
    }

    @Override
    public void saveActivityChannel(String activityChannel) {
        preferences.edit().putString(KEY_ACTIVITY_CHANNEL, activityChannel).apply();
    }
}
