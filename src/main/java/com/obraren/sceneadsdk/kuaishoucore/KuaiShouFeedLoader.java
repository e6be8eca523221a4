/*
 * Loads one native feed ad from the KsAdSDK load manager and wraps the first ad returned as a
 * KuaiShouNativeAd for the FeedAdLoader base. The string position id must parse as a long first;
 * otherwise the load fails without calling the SDK.
 */
package com.obraren.sceneadsdk.kuaishoucore;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.KuaiShouNativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.FeedAdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.GroupConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

import java.util.List;

/**
 * 快手信息流（原生）广告加载器
 */
public class KuaiShouFeedLoader extends FeedAdLoader {

    public KuaiShouFeedLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, GroupConfig groupConfig) {
        super(context, source, item, groupConfig);
    }

    @Override
    protected void loadAfterInit() {
        long posId;
        try {
            // The SDK takes a numeric id. "123456" becomes 123456L, while "abc" or an id too large
            // for a long fails the load with the bad value in the message.
            posId = Long.parseLong(positionId);
        } catch (NumberFormatException e) {
            loadFailed("快手广告位ID不是数字：" + positionId);
            return;
        }
        // Only one ad is requested, and only the first is used.
        KsScene scene = new KsScene.Builder(posId).adNum(1).build();
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Errors become "code-msg" strings for loadFailed.
                loadFailed(code + "-" + msg);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> adList) {
                // A null or empty list is treated as no fill.
                if (adList == null || adList.isEmpty()) {
                    loadFailed("快手信息流广告无填充");
                    return;
                }
                // Unlike the TT feed wrapper, this one is given only the ad and adListener, not
                // the loader. It is assigned before loadSucceed.
                nativeAd = new KuaiShouNativeAd(adList.get(0), adListener);
                loadSucceed();
            }
        });
    }
}
