/*
 * Holds per-load settings for an ad worker: the ViewGroup that receives a splash or banner ad, and
 * a flag for the splash animation. Both are plain fields with a getter and a setter and no checks.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.view.ViewGroup;

/**
 * 广告加载参数
 */
public class AdWorkerParams {

    /**
     * 开屏、banner等广告的展示容器
     */
    private ViewGroup bannerContainer;

    /**
     * 穿山甲开屏是否展示点睛动画
     */
    private boolean shouldShowTTSplashAnim;

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    public boolean isShouldShowTTSplashAnim() {
        return shouldShowTTSplashAnim;
    }

    public void setShouldShowTTSplashAnim(boolean shouldShowTTSplashAnim) {
        this.shouldShowTTSplashAnim = shouldShowTTSplashAnim;
    }
}
