/*
 * Waterfall group that sits in a chain built by StratifyGroupFactory. A loader may report success
 * only once every earlier loader in the group has failed. If the whole group fails, control passes
 * to the next group. Showing goes to the shared bidding group when there is one, otherwise to the
 * loader that succeeded.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 普通（瀑布流）分层组：同层按权重从小到大排列，权重更小的加载器都失败后才回调后面的加载器。
 * 填充缓存模式下，回调的广告同时放入缓存池。
 */
public class NormalStratifyGroup extends BaseAdLoaderGroup {

    /**
     * When true, every loader reported as loaded is also stored in the loader cache under
     * cacheKey.
     */
    private final boolean fillCache;

    public NormalStratifyGroup(GroupConfig groupConfig, boolean fillCache) {
        super(groupConfig);
        this.fillCache = fillCache;
        // Log prefix built from sceneAdId, the strategy id and stratifyLevel, and placed before
        // each message this group logs.
        AD_STRATIFY_TAG = "广告组[" + sceneAdId + "]，策略ID[" + groupConfig.getStgId() + "]," + "分层[" + stratifyLevel + "]：";
    }

    @Override
    protected boolean canCallback(AdLoader loader) {
        // Keeps the weight order: a lower-ranked loader that finishes first waits until all
        // loaders before it have failed.
        return isPreviousAllFailed(loader);
    }

    /**
     * 填充高ecpm模式下，组内没有高于缓存广告ecpm的加载器时跳过
     */
    @Override
    protected boolean isSkipped() {
        Double lowestEcpm = getTargetWorker().getLowestEcmp();
        // A null lowest ecpm means no cached ad to beat, so the group always loads.
        if (lowestEcpm == null) {
            return false;
        }
        AdLoader loader = headLoader;
        while (loader != null) {
            // Only a strictly higher ecpm counts. With a lowest cached ecpm of 10.0 and loaders at
            // 8.0 and 10.0, neither passes, so the group is skipped.
            if (loader.getEcpm() > lowestEcpm) {
                return false;
            }
            loader = loader.getNextLoader();
        }
        return true;
    }

    @Override
    protected void callbackLoaded(AdLoader loader) {
        if (fillCache) {
            // The ad is cached before the callback passes through, so it is already in the pool
            // when listeners hear of it.
            putLoaderCache(cacheKey, loader);
        }
        super.callbackLoaded(loader);
    }

    @Override
    public void show(Activity activity, int index) {
        // If a bidding group is attached, it decides the show by itself.
        if (biddingGroup != null) {
            biddingGroup.show(activity, index);
            return;
        }
        AdLoader loader = getSucceedLoader();
        // A loader whose show has already been handed over counts as shown, so it fails with a 500
        // statistic rather than showing twice.
        if (loader == null || loader.isHasTransferShow()) {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "没有可展示的广告", debugLog);
            if (listener != null) {
                listener.onAdShowFailed();
            }
            if (loader != null) {
                loader.showFailStat("500-当前广告位已经被展示过");
            }
            return;
        }
        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "加载成功，调用AdLoader.show", debugLog);
        loader.show(activity, index);
    }

    @Override
    protected void onGroupFailed() {
        // A failed level moves on to the next group in the chain. A successful one does nothing
        // more.
        loadNextGroup();
    }

    @Override
    protected void onGroupSucceed() {
    }
}
