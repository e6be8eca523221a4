/*
 * Keeps one process-wide flag for splash click-eye support. Only CSJSplashLoader in this package
 * can write it, and anyone can read it.
 */
package com.obraren.sceneadsdk.csjcore;

/**
 * 穿山甲开屏点睛（开屏结束后的小窗）支持状态，由最近一次展示的开屏广告决定
 */
public final class TTSplashUtil {

    private static volatile boolean supportSplashClickEye;

    private TTSplashUtil() {
    }

    public static boolean isSupportSplashClickEye() {
        return supportSplashClickEye;
    }

    static void setSupportSplashClickEye(boolean support) {
        supportSplashClickEye = support;
    }
}
