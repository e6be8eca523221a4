/*
 * Requests one native feed ad from TTAdSdk for the configured position. It wraps the first ad
 * returned in a CsjNativeAd for the FeedAdLoader base. Each outcome is reported through loadFailed
 * or loadSucceed.
 */
package com.obraren.sceneadsdk.csjcore;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.CsjNativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.FeedAdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.GroupConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

import java.util.List;

/**
 * 穿山甲信息流（原生）广告加载器
 */
public class CSJFeedLoader extends FeedAdLoader {

    public CSJFeedLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, GroupConfig groupConfig) {
        super(context, source, item, groupConfig);
    }

    @Override
    protected void loadAfterInit() {
        // Only one ad is requested, and only ads.get(0) is read below.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(positionId).setAdCount(1).build();
        TTAdSdk.getAdManager().createAdNative(context).loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                // SDK errors are flattened into one string: code 20001 with message "no ad"
                // becomes "20001-no ad".
                loadFailed(code + "-" + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // A null or empty list is treated as no fill and fails the load, so get(0) is
                // never reached on an empty list.
                if (ads == null || ads.isEmpty()) {
                    loadFailed("穿山甲信息流广告无填充");
                    return;
                }
                // nativeAd is assigned before loadSucceed is called, so the wrapped ad is already
                // in place when success is reported. It also gets this loader and the current
                // adListener.
                nativeAd = new CsjNativeAd(ads.get(0), adListener, CSJFeedLoader.this);
                loadSucceed();
            }
        });
    }
}
