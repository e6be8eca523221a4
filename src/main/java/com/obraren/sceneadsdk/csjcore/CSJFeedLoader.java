package com.obraren.sceneadsdk.csjcore;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.CsjNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.GroupConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.banner_render.AdvancedBannerRender;

import java.util.List;

/**
 * 穿山甲信息流（原生）广告加载器：广告数据由 getNativeADData 取得，
 * 展示时把广告视图放进 AdWorkerParams 的广告容器
 */
public class CSJFeedLoader extends AdLoader {

    private CsjNativeAd nativeAd;

    public CSJFeedLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, GroupConfig groupConfig) {
        super(context, source, item, groupConfig);
    }

    @Override
    protected void loadAfterInit() {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(positionId).setAdCount(1).build();
        TTAdSdk.getAdManager().createAdNative(context).loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                loadFailed(code + "-" + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    loadFailed("穿山甲信息流广告无填充");
                    return;
                }
                nativeAd = new CsjNativeAd(ads.get(0), adListener, CSJFeedLoader.this);
                loadSucceed();
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        ViewGroup container = params != null ? params.getBannerContainer() : null;
        if (nativeAd == null || container == null) {
            showFailStat("信息流广告没有展示容器");
            if (adListener != null) {
                adListener.onAdShowFailed();
            }
            return;
        }
        new AdvancedBannerRender(container).render(nativeAd);
        nativeAd.registerView(container, container);
    }

    @Override
    public NativeAd<?> getNativeADData() {
        return nativeAd;
    }

    @Override
    protected void doDestroy() {
        nativeAd = null;
    }
}
