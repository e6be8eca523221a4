/*
 * Registers KsAdSDK as the ad source of type "KuaiShou". The SDK is started only when an app id is
 * configured, and the init result is kept as the readiness flag. Loaders are created for feed-type
 * positions only; splash and video types return null.
 */
package com.obraren.sceneadsdk.kuaishoucore;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.GroupConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.global.AdType;

/**
 * 快手广告源：只接入信息流（原生）广告
 */
public class KuaiShouSource extends AdSource {

    public static final String SOURCE_TYPE = "KuaiShou";

    /**
     * Stays false when init is skipped or KsAdSDK.init returns false.
     */
    private boolean initSuccess;

    public KuaiShouSource() {
        super(SOURCE_TYPE);
    }

    @Override
    public void init(Application application, SceneAdParams params) {
        // With null params or an empty app id, the SDK is never initialised and isReady stays
        // false.
        if (params != null && !TextUtils.isEmpty(params.getKuaiShouAppId())) {
            initSuccess = KsAdSDK.init(application, new SdkConfig.Builder().appId(params.getKuaiShouAppId()).build());
        }
    }

    @Override
    public boolean isReady() {
        return initSuccess;
    }

    @Override
    public AdLoader createLoader(Context context, PositionConfigBean.PositionConfigItem item, GroupConfig groupConfig) {
        // Splash, reward video and full video return null, so callers must handle a missing
        // loader. All other types get the feed loader.
        switch (item.getAdType()) {
            case AdType.SPLASH:
            case AdType.REWARD_VIDEO:
            case AdType.FULL_VIDEO:
                return null;
            default:
                return new KuaiShouFeedLoader(context, this, item, groupConfig);
        }
    }
}
