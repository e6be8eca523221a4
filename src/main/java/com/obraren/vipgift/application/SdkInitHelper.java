package com.obraren.vipgift.application;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.deviceActivate.PrivacyManager;

/**
 * 同意隐私协议之后才初始化广告 SDK
 */
public class SdkInitHelper {

    /**
     * 已同意隐私协议且尚未初始化时，初始化广告 SDK
     */
    public static void checkInit() {
        if (PrivacyManager.getInstance().hasAgreePrivacy() && !SceneAdSdk.hasSdkInit()) {
            SceneAdSdk.init(SceneAdSdk.getApplication(), SceneAdSdk.getParams());
        }
    }

    /**
     * 被拉活的进程：补做设备信息与 SDK 的初始化
     */
    public static void setDeviceInfoAndInitSdk() {
        checkInit();
    }
}
