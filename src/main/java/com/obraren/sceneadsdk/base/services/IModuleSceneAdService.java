/*
 * Declares the device, channel, version and app values that other modules read from the ad SDK.
 * Each getter has a fallback in EmptyService, which ModuleService hands out when no implementation
 * is registered. That fallback returns null for text and objects, 0 for version codes, false for
 * flags and 1 for the net mode.
 */
package com.obraren.sceneadsdk.base.services;

import android.app.Application;

import com.obraren.sceneadsdk.base.beans.wx.IWxCallback;

/**
 * 场景广告SDK对其他模块提供的信息
 */
public interface IModuleSceneAdService {

    /**
     * 0 测试服，2 预发布，其他 正式服
     */
    int getNetMode();

    String getMidInfoDeviceId();

    boolean isDisableAndroidId();

    String getPrdId();

    String getActivityChannel();

    String getCurChannel();

    String getSDKVersionName();

    int getSDKVersionCode();

    int getAppPversionCode();

    String getOaId();

    String getStartFrom();

    String getCdId();

    IWxCallback getWxLoginCallback();

    Application getApplication();

    boolean hasCsjUroiSdkInit();

    class EmptyService implements IModuleSceneAdService {
        /**
         * 1 is neither 0 nor 2, so the default selects the production server.
         */
        @Override public int getNetMode() { return 1; }
        @Override public String getMidInfoDeviceId() { return null; }
        @Override public boolean isDisableAndroidId() { return false; }
        @Override public String getPrdId() { return null; }
        @Override public String getActivityChannel() { return null; }
        @Override public String getCurChannel() { return null; }
        @Override public String getSDKVersionName() { return null; }
        @Override public int getSDKVersionCode() { return 0; }
        @Override public int getAppPversionCode() { return 0; }
        @Override public String getOaId() { return null; }
        @Override public String getStartFrom() { return null; }
        @Override public String getCdId() { return null; }
        @Override public IWxCallback getWxLoginCallback() { return null; }
        @Override public Application getApplication() { return null; }
        @Override public boolean hasCsjUroiSdkInit() { return false; }
    }
}
