/*
 * Shows a direct-sold splash by building a SplashView from the loaded plan and placing it in the
 * banner container taken from the worker params. Without a container, the show is recorded as
 * failed and the listener is told through onAdShowFailed. SplashView events are mapped to
 * adListener, with both skip and time over reported as a close.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.splash.SplashView;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.GroupConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

import reward.SplashAdEvents;

/**
 * 直客开屏广告加载器：展示在 AdWorkerParams 的广告容器中
 */
public class ZhiKeSplashLoader extends ZhiKeLoader {

    public ZhiKeSplashLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, GroupConfig groupConfig) {
        super(context, source, item, groupConfig);
    }

    @Override
    protected void doShow(Activity activity) {
        // Null params are handled the same way as a missing container.
        ViewGroup container = params != null ? params.getBannerContainer() : null;
        if (container == null) {
            // Records a show failure in statistics before the listener is told.
            showFailStat("开屏广告没有展示容器");
            if (adListener != null) {
                adListener.onAdShowFailed();
            }
            return;
        }
        SplashView splashView = new SplashView(container.getContext());
        // 数据要在视图挂到窗口之前设置
        splashView.setData(adPlanDto);
        splashView.setSplashAdEventListener(new SplashAdEvents.Listener() {
            @Override
            public void onShow() {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onClick() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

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

            // Left empty; a close is reported only from skip and time over.
            @Override
            public void onClose() {
            }
        });
        // Clears the container first, so the splash is its only child.
        container.removeAllViews();
        // -1 is MATCH_PARENT for both width and height, so the splash fills the container.
        container.addView(splashView, -1, -1);
    }
}
