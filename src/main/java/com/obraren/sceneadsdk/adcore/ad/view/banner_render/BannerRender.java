/*
 * Contract for banner renderers: set a width/height ratio, then render ad data.
 */
package com.obraren.sceneadsdk.adcore.ad.view.banner_render;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

public interface BannerRender {
    /**
     * 获取ad数据渲染
     */
    void render(NativeAd<?> nativeAd);

    /**
     * 设置长宽比（宽/高）
     */
    void setRatio(float ratio);
}
