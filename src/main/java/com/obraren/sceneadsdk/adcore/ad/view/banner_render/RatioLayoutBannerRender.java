/*
 * Before delegating rendering to the parent class, pushes the stored ratio onto the container when
 * it is positive and the container is a RatioLayout. With ratio still 0, the layout keeps its own
 * ratio.
 */
package com.obraren.sceneadsdk.adcore.ad.view.banner_render;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.view.RatioLayout;

public class RatioLayoutBannerRender extends AdvancedBannerRender {

    public RatioLayoutBannerRender(RatioLayout ratioLayout) {
        super(ratioLayout);
    }

    @Override
    public void render(NativeAd<?> nativeAd) {
        if (ratio > 0) {
            if (adContainer instanceof RatioLayout) {
                ((RatioLayout) adContainer).setRatio(ratio);
            }
        }
        super.render(nativeAd);
    }
}
