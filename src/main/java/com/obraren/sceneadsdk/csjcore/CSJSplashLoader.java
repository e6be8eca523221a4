/*
 * Loads a splash ad through TTAdSdk within a fixed timeout. On show, it places the ad's view into
 * the container from params and forwards clicks, shows and closes to adListener. Before showing,
 * it records in TTSplashUtil whether the click-eye effect is supported. doDestroy detaches the SDK
 * listener and drops the ad.
 */
package com.obraren.sceneadsdk.csjcore;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.GroupConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

/**
 * 穿山甲开屏广告加载器：展示在 AdWorkerParams 的广告容器中
 */
public class CSJSplashLoader extends AdLoader {

    /**
     * Timeout in milliseconds handed to loadSplashAd. If it expires, the SDK calls onTimeout,
     * which fails the load.
     */
    private static final int LOAD_TIMEOUT = 3000;

    /**
     * Set by onSplashAdLoad and cleared by doDestroy.
     */
    private TTSplashAd splashAd;

    public CSJSplashLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, GroupConfig groupConfig) {
        super(context, source, item, groupConfig);
    }

    @Override
    protected void loadAfterInit() {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(positionId).build();
        TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                loadFailed(code + "-" + message);
            }

            @Override
            public void onTimeout() {
                // A timeout is reported as a failure with a fixed message rather than an SDK code.
                loadFailed("穿山甲开屏广告加载超时");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                splashAd = ad;
                loadSucceed();
            }
        }, LOAD_TIMEOUT);
    }

    @Override
    protected void doShow(Activity activity) {
        // params may be null, in which case there is no container.
        ViewGroup container = params != null ? params.getBannerContainer() : null;
        // A missing ad or a missing container both lead to the same recorded failure and
        // onAdShowFailed.
        if (splashAd == null || container == null) {
            showFailStat("开屏广告没有展示容器");
            if (adListener != null) {
                adListener.onAdShowFailed();
            }
            return;
        }
        // The flag is true only when params asks for the splash animation and the ad reports a
        // click-eye size. For example, a true request with a null size stores false. The value is
        // kept for code that runs after the splash.
        TTSplashUtil.setSupportSplashClickEye(params.isShouldShowTTSplashAnim() && splashAd.getSplashClickEyeSizeToDp() != null);
        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            // Skipping and the countdown running out (onAdTimeOver) both report onAdClosed, so
            // listeners cannot tell the two apart.
            @Override
            public void onAdSkip() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdTimeOver() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        // Clearing the container first leaves the splash view as its only child. The -1, -1
        // arguments are MATCH_PARENT for width and height.
        container.removeAllViews();
        container.addView(splashAd.getSplashView(), -1, -1);
    }

    @Override
    protected void doDestroy() {
        if (splashAd != null) {
            // Detaching the listener stops the SDK's ad from calling back into this loader after
            // destroy.
            splashAd.setSplashInteractionListener(null);
            splashAd = null;
        }
    }
}
