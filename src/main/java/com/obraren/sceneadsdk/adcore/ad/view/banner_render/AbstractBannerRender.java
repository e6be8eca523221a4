/*
 * Keeps the width-to-height ratio from setRatio for subclasses; it stays 0 until set.
 */
package com.obraren.sceneadsdk.adcore.ad.view.banner_render;

public abstract class AbstractBannerRender implements BannerRender {

    public static final float DEFAULT_RATIO = 16 / 9F;
    float ratio;

    @Override
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
