/*
 * Base for feed (native) ad loaders. A subclass fills nativeAd after loading. toEntity moves its
 * listener to the new owner, doShow renders and registers it in the banner container from params,
 * and doDestroy drops it.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.banner_render.AdvancedBannerRender;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 信息流（原生）广告加载器：子类加载后设置 nativeAd，广告数据由 getNativeADData 取得，
 * 展示时把广告视图放进 AdWorkerParams 的广告容器
 */
public abstract class FeedAdLoader extends AdLoader {

    /**
     * Stays null until a subclass sets it. While it is null, doShow reports a show failure and
     * getNativeADData returns null.
     */
    protected NativeAd<?> nativeAd;

    protected FeedAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, GroupConfig groupConfig) {
        super(context, source, item, groupConfig);
    }

    /**
     * 换到新的AdWorker（如从缓存取得）时，原生广告的曝光、点击也回调给新的监听
     */
    @Override
    public AdLoader toEntity(GroupConfig groupConfig, AdWorker worker, AdLoaderStratifyGroup group, IAdListener listener) {
        // Without this rebinding, impressions and clicks of a reused native ad would still go to
        // the old listener.
        if (nativeAd != null) {
            nativeAd.setAdListener(listener);
        }
        return super.toEntity(groupConfig, worker, group, listener);
    }

    @Override
    protected void doShow(Activity activity) {
        // Both params and its container may be missing. Either one missing, or a null nativeAd,
        // gives the failure path below.
        ViewGroup container = params != null ? params.getBannerContainer() : null;
        if (nativeAd == null || container == null) {
            showFailStat("信息流广告没有展示容器");
            // The failure statistic is always recorded, but the show-failed callback only fires if
            // a listener is set.
            if (adListener != null) {
                adListener.onAdShowFailed();
            }
            return;
        }
        // The advanced view is placed first, then the same container is passed as both arguments
        // of registerView.
        new AdvancedBannerRender(container).render(nativeAd);
        nativeAd.registerView(container, container);
    }

    @Override
    public NativeAd<?> getNativeADData() {
        return nativeAd;
    }

    @Override
    protected void doDestroy() {
        // Only the reference is cleared. After this, a show goes down the failure path.
        nativeAd = null;
    }
}
