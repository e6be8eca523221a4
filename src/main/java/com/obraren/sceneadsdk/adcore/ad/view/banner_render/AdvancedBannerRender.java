/*
 * Puts a native ad's own advanced view into the container, filling it, in place of anything the
 * container held before.
 */
package com.obraren.sceneadsdk.adcore.ad.view.banner_render;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * 把广告自带的高级视图（视频等）放进容器
 */
public class AdvancedBannerRender extends AbstractBannerRender {

    protected ViewGroup adContainer;

    public AdvancedBannerRender(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    @Override
    public void render(NativeAd<?> nativeAd) {
        View advancedView = nativeAd.getAdvancedView();
        // With no container or no advanced view, nothing happens and the container keeps its
        // current content.
        if (adContainer == null || advancedView == null) {
            return;
        }
        ViewParent parent = advancedView.getParent();
        // A view can have only one parent, and addView throws if it already has one, so the view
        // is first detached from its old parent.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(advancedView);
        }
        adContainer.removeAllViews();
        adContainer.addView(advancedView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
