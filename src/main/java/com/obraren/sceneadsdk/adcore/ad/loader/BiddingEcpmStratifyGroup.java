/*
 * Bidding tier that pools the second loader given to putToCache and shows the winning loader. An
 * ad that came from the cache, a VAD request or the high-ecpm pool and was already shown is not
 * replayed: show swaps in a fresh pooled loader at the head of the chain and retries, and reports
 * a show failure when none is available.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * ecpm竞价策略分层组
 */

public class BiddingEcpmStratifyGroup extends AdLoaderBiddingStratifyGroup {
    public BiddingEcpmStratifyGroup(GroupConfig groupConfig) {
        super(groupConfig);
        AD_STRATIFY_TAG = "广告组[" + sceneAdId + "]，策略ID[" + groupConfig.getStgId() + "]," + "分层[" + stratifyLevel + "]，[竞价ECPM]：";
    }


    @Override
    protected void putToCache(AdLoader loader, AdLoader loader1) {
        // Only the second loader is pooled, and only when it is not null.
        if (loader1 != null) {
            //缓存池子存储
            putLoaderCache(cacheKey, loader1);
        }
    }

    @Override
    public void show(Activity activity, int sceneInfoId) {
        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "调用show", debugLog);

        AdLoader loader = getSucceedLoader();
        if (loader != null) {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "加载成功，调用AdLoader.show", debugLog);
            // Only loaders from the cache, a VAD request or the high-ecpm pool are checked for a
            // previous show; freshly loaded ones go straight to display.
            if (loader.isCache() || loader.isVADPosIdRequest() || loader.isHighEcpmPoolCache()) {
                //缓存、VAD或高ecpm池获取的数据已经展示过了
                if (loader.isHasTransferShow()) {
                    LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "缓存获取的AdLoader已经展示过，" + loader.getPositionId(), debugLog);


                    // The refill asks the same kind of pool the shown loader came from, high-ecpm
                    // or ordinary; the shown loader is unlinked, the new one placed at the head,
                    // and show recurses so it passes the same checks.
                    AdLoader cacheAdLoader = getCachedLoader(loader.isHighEcpmPoolCache());
                    if (cacheAdLoader != null) {
                        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "重新从缓存获取成功，" + cacheAdLoader.getPositionId(), debugLog);

                        deleteAdLoader(headLoader);//移除之前的已经展示的数据
                        insertFirstAdLoader(cacheAdLoader);//将获取在缓存池子里面的数据放进去

                        //重新展示
                        show(activity, sceneInfoId);
                    } else {
                        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "获取不到缓存的AdLoader返回展示失败", debugLog);

                        callbackNotified = false;
                        if (listener != null) {
                            listener.onAdShowFailed();
                        }
                        // The failure statistic is recorded on the already shown loader.
                        loader.showFailStat("500-当前广告位已经被展示过");
                    }
                    return;
                }
            }


            //展示加载成功的广告
            loader.toEntity(groupConfig, getTargetWorker(), groupCallback, listener)
                    .show(activity, sceneInfoId);

        } else {

            // With no winning loader there is nothing to show, so the listener only gets
            // onAdShowFailed.
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "加载失败，回调", debugLog);
            callbackNotified = false;
            if (listener != null) {
                listener.onAdShowFailed();
            }
        }

    }
}
