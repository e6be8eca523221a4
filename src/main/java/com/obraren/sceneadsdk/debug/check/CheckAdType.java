/*
 * Lists the ad sources the integration check looks for. Each has the class name of its module's
 * BuildConfig, a display name and a version string the check can read through the getters.
 */
package com.obraren.sceneadsdk.debug.check;

import com.obraren.sceneadsdk.SdkInfo;

/**
 * 检查接入的广告源：模块的 BuildConfig 类名、名称和已知的最新版本（未知时为空）
 */
enum CheckAdType {

    CSJ("com.obraren.sceneadsdk.csjcore.BuildConfig", "穿山甲", SdkInfo.VERSION_NAME),
    KUAISHOU("com.obraren.sceneadsdk.kuaishoucore.BuildConfig", "快手", ""),
    BAIDU("com.obraren.sceneadsdk.baiducore.BuildConfig", "百度", SdkInfo.VERSION_NAME);

    /**
     * A fully qualified class name, not a path on disk.
     */
    private final String fileName;
    private final String name;
    private final String version;

    CheckAdType(String fileName, String name, String version) {
        this.fileName = fileName;
        this.name = name;
        this.version = version;
    }

    String getFileName() {
        return fileName;
    }

    String getName() {
        return name;
    }

    String getVersion() {
        return version;
    }
}
