/*
 * Supplies the ad SDK's own values to other modules. Most are read at call time from SceneAdSdk's
 * static state, the privacy manager, the channel utility, ApiHelper and the app config, rather
 * than cached. The only state this object holds is the login callback, which stays null until
 * setWxLoginCallback is called. The version name and code are copied from SdkInfo into constants.
 */
package com.obraren.sceneadsdk.base.services;

import android.app.Application;

import com.obraren.business.net.ApiHelper;
import com.obraren.business.utils.AppConfigManager;
import com.obraren.sceneadsdk.SdkInfo;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.beans.wx.IWxCallback;
import com.obraren.sceneadsdk.deviceActivate.PrivacyManager;

import channel.ChannelUtils;

/**
 * 场景广告SDK的信息服务，取自SDK初始化参数与应用；SDK预初始化时注册
 */
public class SceneAdModuleService implements IModuleSceneAdService {

    public static final String SDK_VERSION_NAME = SdkInfo.VERSION_NAME;
    public static final int SDK_VERSION_CODE = SdkInfo.VERSION_CODE;

    private IWxCallback wxLoginCallback;

    /**
     * 调试模式走测试服
     */
    @Override
    public int getNetMode() {
        // Debug mode gives 0, the test server; otherwise 1, which is neither test nor pre-release
        // and so selects production.
        return SceneAdSdk.isDebug() ? 0 : 1;
    }

    /**
     * 没有接入移动安全联盟的设备id，由调用方改用Android ID
     */
    @Override
    public String getMidInfoDeviceId() {
        return null;
    }

    @Override
    public boolean isDisableAndroidId() {
        return PrivacyManager.getInstance().isDisableAndroidId();
    }

    @Override
    public String getPrdId() {
        return SceneAdSdk.getPrdid();
    }

    @Override
    public String getActivityChannel() {
        // Returns null when SceneAdSdk has no params object, instead of throwing.
        return SceneAdSdk.getParams() != null ? SceneAdSdk.getParams().getActivityChannel() : null;
    }

    @Override
    public String getCurChannel() {
        return ChannelUtils.getChannel(SceneAdSdk.getApplication());
    }

    @Override
    public String getSDKVersionName() {
        return SDK_VERSION_NAME;
    }

    @Override
    public int getSDKVersionCode() {
        return SDK_VERSION_CODE;
    }

    @Override
    public int getAppPversionCode() {
        return ApiHelper.getPversion();
    }

    @Override
    public String getOaId() {
        return AppConfigManager.getInstance().getOAID();
    }

    @Override
    public String getStartFrom() {
        return SceneAdSdk.getStartFrom();
    }

    /**
     * 没有接入数盟SDK
     */
    @Override
    public String getCdId() {
        return null;
    }

    @Override
    public IWxCallback getWxLoginCallback() {
        // Null until setWxLoginCallback has been called on this instance.
        return wxLoginCallback;
    }

    public void setWxLoginCallback(IWxCallback wxLoginCallback) {
        this.wxLoginCallback = wxLoginCallback;
    }

    @Override
    public Application getApplication() {
        return SceneAdSdk.getApplication();
    }

    @Override
    public boolean hasCsjUroiSdkInit() {
        // Reports false unconditionally; no check is made.
        return false;
    }
}
