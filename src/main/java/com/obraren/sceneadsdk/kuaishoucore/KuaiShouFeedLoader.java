package com.obraren.sceneadsdk.kuaishoucore;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.KuaiShouNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.GroupConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.banner_render.AdvancedBannerRender;

import java.util.List;

/**
 * 快手信息流（原生）广告加载器：广告数据由 getNativeADData 取得，
 * 展示时把广告视图放进 AdWorkerParams 的广告容器
 */
public class KuaiShouFeedLoader extends AdLoader {

    private KuaiShouNativeAd nativeAd;

    public KuaiShouFeedLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, GroupConfig groupConfig) {
        super(context, source, item, groupConfig);
    }

    @Override
    protected void loadAfterInit() {
        long posId;
        try {
            posId = Long.parseLong(positionId);
        } catch (NumberFormatException e) {
            loadFailed("快手广告位ID不是数字：" + positionId);
            return;
        }
        KsScene scene = new KsScene.Builder(posId).adNum(1).build();
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                loadFailed(code + "-" + msg);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> adList) {
                if (adList == null || adList.isEmpty()) {
                    loadFailed("快手信息流广告无填充");
                    return;
                }
                nativeAd = new KuaiShouNativeAd(adList.get(0), adListener);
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
