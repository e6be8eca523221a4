/*
 * Registers the direct-sold source under the type commonad and creates its loaders by ad type.
 * Splash positions get a splash loader, while reward video and full video positions share the
 * reward loader. There is no SDK to initialise, so init does nothing and the source reports ready
 * at once.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad;

import android.app.Application;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.GroupConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.global.AdType;

/**
 * 直客广告源：投放计划来自服务端的通用广告（commonad）资源，没有要初始化的SDK
 */
public class ZhiKeSource extends AdSource {

    public static final String SOURCE_TYPE = "commonad";

    public ZhiKeSource() {
        super(SOURCE_TYPE);
    }

    @Override
    public void init(Application application, SceneAdParams params) {
    }

    @Override
    public boolean isReady() {
        // Because this is true, AdLoader.load goes straight to loadAfterInit for these loaders.
        return true;
    }

    @Override
    public AdLoader createLoader(Context context, PositionConfigBean.PositionConfigItem item, GroupConfig groupConfig) {
        switch (item.getAdType()) {
            case AdType.SPLASH:
                return new ZhiKeSplashLoader(context, this, item, groupConfig);
            case AdType.REWARD_VIDEO:
            case AdType.FULL_VIDEO:
                return new ZhiKeRewardLoader(context, this, item, groupConfig);
            // Any other ad type has no loader here and yields null.
            default:
                return null;
        }
    }
}
