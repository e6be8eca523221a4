/*
 * Base for an ad network integration. It has a type string as its key, SDK setup, a ready check,
 * and a factory that makes loaders from config items.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

import android.app.Application;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.GroupConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * 广告源（广告联盟）：初始化其SDK，并为配置项创建广告加载器
 */
public abstract class AdSource {

    /**
     * Key used by AdSourceManager. Two sources with the same type replace each other there.
     */
    private final String sourceType;

    protected AdSource(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public abstract void init(Application application, SceneAdParams params);

    public abstract boolean isReady();

    /**
     * @return 该广告源不支持此广告类型时返回null
     */
    public abstract AdLoader createLoader(Context context, PositionConfigBean.PositionConfigItem item, GroupConfig groupConfig);
}
