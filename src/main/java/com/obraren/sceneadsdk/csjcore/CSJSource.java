/*
 * Registers TTAdSdk as the ad source of type "CSJ". init starts the SDK only when the parameters
 * carry an app id, and isReady reports the SDK's own init result. createLoader picks a loader
 * class by the position's ad type, and each loader it returns holds this source.
 */
package com.obraren.sceneadsdk.csjcore;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.GroupConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.global.AdType;

/**
 * 穿山甲广告源
 */
public class CSJSource extends AdSource {

    public static final String SOURCE_TYPE = "CSJ";

    public CSJSource() {
        super(SOURCE_TYPE);
    }

    @Override
    public void init(Application application, SceneAdParams params) {
        // With null params or an empty app id, init does nothing at all.
        if (params != null && !TextUtils.isEmpty(params.getCsjAppId())) {
            TTAdSdk.init(application, new TTAdConfig.Builder().appId(params.getCsjAppId()).build());
        }
    }

    @Override
    public boolean isReady() {
        // Readiness comes from TTAdSdk.isInitSuccess rather than a field kept here.
        return TTAdSdk.isInitSuccess();
    }

    @Override
    public AdLoader createLoader(Context context, PositionConfigBean.PositionConfigItem item, GroupConfig groupConfig) {
        // Splash, reward video and full video each get their own loader. Every other type,
        // including ones not listed here, falls through to the feed loader, so this method never
        // returns null.
        switch (item.getAdType()) {
            case AdType.SPLASH:
                return new CSJSplashLoader(context, this, item, groupConfig);
            case AdType.REWARD_VIDEO:
                return new CSJRewardVideoLoader(context, this, item, groupConfig);
            case AdType.FULL_VIDEO:
                return new CSJFullVideoLoader(context, this, item, groupConfig);
            default:
                // 其他类型的广告位以信息流（原生）广告加载
                return new CSJFeedLoader(context, this, item, groupConfig);
        }
    }
}
