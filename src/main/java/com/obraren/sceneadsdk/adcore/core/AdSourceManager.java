/*
 * Eager singleton registry that maps a source type string to one AdSource instance. The three
 * built-in sources are registered when the class loads. init passes the application and params to
 * each of them, and getAdSource looks them up for StratifyGroupFactory.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.ZhiKeSource;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.csjcore.CSJSource;
import com.obraren.sceneadsdk.kuaishoucore.KuaiShouSource;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告源管理：按广告源类型（如"CSJ"）保存已接入的广告源
 */
public final class AdSourceManager {

    private static final AdSourceManager INSTANCE = new AdSourceManager();

    /**
     * A plain HashMap, so init visits sources in no fixed order.
     */
    private final Map<String, AdSource> adSources = new HashMap<>();

    private AdSourceManager() {
        addAdSource(new ZhiKeSource());
        addAdSource(new CSJSource());
        addAdSource(new KuaiShouSource());
    }

    public static AdSourceManager getInstance() {
        return INSTANCE;
    }

    private void addAdSource(AdSource adSource) {
        // A source whose type is already present replaces the earlier one.
        adSources.put(adSource.getSourceType(), adSource);
    }

    void init(Application application, SceneAdParams params) {
        for (AdSource adSource : adSources.values()) {
            adSource.init(application, params);
        }
    }

    public AdSource getAdSource(String sourceType) {
        // Returns null for an unknown type, and StratifyGroupFactory then logs the item and skips
        // it.
        return adSources.get(sourceType);
    }
}
