/*
 * Runs one tier of ad loaders. load starts every loader in the chain from headLoader and arms a
 * main-thread timeout. Each loader's success or failure goes through onLoaderResult, which either
 * hands a loader to the listener, keeps a fallback candidate while pooling it, or moves on to
 * nextGroup when all failed. If the timeout fires first, the tier serves a pooled loader or moves
 * on, and later successes are only pooled. An attached bidding group takes over final success,
 * failure and reporting, while the callbackSucceed and timeout flags decide what getSucceedLoader
 * returns and when request events are uploaded.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import thread.ThreadUtils;

import cache.AdCachePool;

/**
 * 广告加载分层组
 * <p>
 * 此类实现：广告加载，加载超时，缓存池处理
 */
public abstract class BaseAdLoaderGroup extends AdLoaderStratifyGroup {

    /**
     * 是否已回调加载成功
     */
    protected boolean callbackSucceed;

    /**
     * 竞价分层组
     */
    @Nullable
    protected AdLoaderBiddingStratifyGroup biddingGroup;

    /**
     * 是否已经回调通知(保留组内权重最高的AdLoader对象)
     */
    private boolean callbackNotified;

    /**
     * 组内AdLoader优选对象
     */
    private AdLoader bestLoader;

    /**
     * 操作队列
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    public BaseAdLoaderGroup(GroupConfig config) {
        super(config);
    }

    /**
     * 获取缓存池里面的缓存对象
     *
     * @return 有返回 AdLoader 无返回 null
     */
    private AdLoader getCacheLoader(String cacheKey) {
        AdLoader loader;
        // Pool 1 serves the high-ecpm fill mode and pool 0 the ordinary one, both keyed by
        // cacheKey plus sessionId; the timeout task treats a null result as a miss and moves to
        // the next tier.
        if (targetWorker.isFillHighEcpmPoolMode()) {
            //高ecpm策略缓存池1
            loader = AdCachePool.getInstance().getCache(cacheKey, sessionId, 1);
        } else {
            //普通缓存池0
            loader = AdCachePool.getInstance().getCache(cacheKey, sessionId, 0);
        }
        return loader;
    }

    /**
     * 子位置请求成功时回调
     */
    @Override
    protected void onLoaderSucceed(AdLoader loader) {
        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "子位置[" + loader.getIndex() + "]，" + loader.getPositionId() + " 加载成功", debugLog);
        // Result handling runs before reporting so that callbackSucceed and timeout are already
        // updated when notifyLoadResult decides whether to upload.
        onLoaderResult(loader);
        notifyLoadResult();
    }

    /**
     * 子位置请求结束或超时后上报请求事件
     */
    @Override
    protected void notifyLoadResult() {

        // With a bidding group attached, reporting is delegated entirely to it and none of the
        // checks below run.
        if (biddingGroup != null) {
            //存在竞价策略分组时，上报竞价策略的信息

            biddingGroup.notifyLoadResult();
        } else {

            if (!allAdLoaderLoadError()) {
                // Every loader has finished but none called back. Only the last group (nextGroup
                // null) reports here. Earlier groups return without reporting.
                if (allAdLoaderParentHasProcess() && !callbackSucceed) {

                    if (nextGroup == null) {
                        //上报子广告位的成功失败信息
                        getTargetWorker().uploadAdUnitRequestEvent(sessionId);
                    }
                    return;
                }

                //分层组当前层超时后
                if (timeout) {
                    //上报子广告位的成功失败信息
                    getTargetWorker().uploadAdUnitRequestEvent(sessionId);
                } else {

                    // Without a timeout, the event is uploaded only once every loader has been
                    // processed; while some are still pending nothing is sent, and a later
                    // callback reports instead.
                    if (allAdLoaderParentHasProcess()) {
                        //上报子广告位的成功失败信息
                        getTargetWorker().uploadAdUnitRequestEvent(sessionId);
                    }

                }
            } else {

                // When every loader failed, only the last tier in the chain uploads; earlier tiers
                // send nothing here.
                if (nextGroup == null) {
                    //上报子广告位的成功失败信息
                    getTargetWorker().uploadAdUnitRequestEvent(sessionId);

                }

            }
        }
    }

    /**
     * 加载结果封装
     */
    protected void onLoaderResult(AdLoader loader) {
        // Skipped tiers ignore loader results entirely, so nothing is counted, pooled or called
        // back.
        if (isSkipped()) {//处于已跳过的分层组
            return;
        }

        //当加载成功后
        if (loader.loadSucceed) {

            // Every success is counted, including ones that arrive after the timeout.
            countLoadedSuccess(loader);

            //当前分层组超时后则不将广告返回给用户
            if (timeout) {
                //将数据放进缓存池子里面
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "子位置[" + loader.getIndex() + "]，" + loader.getPositionId() + " 放缓存池，id是： " + loader.getPositionId(), debugLog);

                // After the timeout, the timeout task has already chosen a pooled loader or the
                // next tier, so a late success is unlinked from this chain and pooled for later
                // requests.
                deleteAdLoader(loader);//移除已经加载的 AdLoader 对象

                //放入缓存池
                putLoaderCache(cacheKey, loader);
                return;
            }

            // Clearing the handler cancels the pending timeout task, so it cannot later mark the
            // tier timed out or call back from the cache.
            if (canCallback(loader)) {
                //回调加载成功的广告
                handler.removeCallbacksAndMessages(null);
                callbackSucceed = true;
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "子位置[" + loader.getIndex() + "]，" + loader.getPositionId() + " 回调加载成功，id是： " + loader.getPositionId(), debugLog);

                callbackLoaded(loader);
                callbackNotified = true;

            } else {

                // A success that canCallback rejects is still kept as a candidate, and the smaller
                // getWeightL wins: candidates of weight 3 then 1 leave the weight-1 loader, while
                // an equal weight keeps the earlier one. The candidate is pooled like the others.
                if (bestLoader == null) {
                    // 记录当前层的优选数据
                    bestLoader = loader;
                } else {
                    // 前面已存在一个当前层的优选数据
                    if (bestLoader.getWeightL() > loader.getWeightL()) {
                        bestLoader = loader;
                    }
                }

                //将数据放进缓存池子里面
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "子位置[" + loader.getIndex() + "]，" + loader.getPositionId() + " 放缓存池，id是： " + loader.getPositionId(), debugLog);

                deleteAdLoader(loader);//移除已经加载的AdLoader对象

                //放入缓存池
                putLoaderCache(cacheKey, loader);

            }
        } else {

            // A failure gives the stored candidate a second chance: canCallback is asked again,
            // and callbackNotified stops a double delivery. The candidate was unlinked when
            // pooled, so it is put back at the head where getSucceedLoader reads it.
            if (bestLoader != null && !callbackNotified && canCallback(bestLoader)) {
                //由于当前层可回调的 AdLoader 为null, 回调 bestLoader
                handler.removeCallbacksAndMessages(null);
                callbackSucceed = true;
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "子位置[" + bestLoader.getIndex() + "]，" + bestLoader.getPositionId() + " 回调加载成功，id是： " + bestLoader.getPositionId(), debugLog);

                insertFirstAdLoader(bestLoader);

                callbackLoaded(bestLoader);
                callbackNotified = true;

            } else {
                // The tier gives up only when every loader failed and no candidate was ever
                // stored; clearAdLoader(true) runs even after a timeout, but the next tier is
                // started only if the timeout task has not already taken over.
                if (allAdLoaderLoadError() && bestLoader == null) {
                    //全部执行结果失败, 立马加载下一个策略
                    handler.removeCallbacksAndMessages(null);
                    callbackSucceed = false;
                    clearAdLoader(true);
                    if (!timeout) {
                        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + " 全部加载失败，准备加载下一层", debugLog);
                        loadNextGroup();
                    }
                }
            }

        }
    }

    /**
     * 子位置请求失败时回调
     */
    @Override
    protected void onLoaderFailed(AdLoader loader) {
        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "子位置[" + loader.getIndex() + "]，" + loader.getPositionId() + " 加载失败", debugLog);
        onLoaderResult(loader);
        notifyLoadResult();
    }

    /**
     * 广告位加载回调
     */
    protected void callbackLoaded(AdLoader loader) {
        // With bidding, the success is handed to the bidding group's ecpm comparison instead of
        // the listener.
        if (biddingGroup != null) {
            //竞价策略
            biddingGroup.compareBiddingGroupECPM(this);
        } else {
            try {

                if (targetWorker != null) {
                    //输出当前加载广告的对象
                    targetWorker.appendDebugMessage("广告源：" + loader.getSource().getSourceType());
                    targetWorker.appendDebugMessage("策略中的优先级：" + stratifyLevel);
                    targetWorker.appendDebugMessage("优先级中的权重：" + loader.getWeightL());
                    targetWorker.appendDebugMessage("是否从缓存获取：" + targetWorker.isCacheMode());
                    targetWorker.appendDebugMessage("广告源ID：" + loader.getPositionId());
                }

                if (listener != null) {
                    listener.onAdLoaded();
                }

            } catch (Exception e) {
                // A listener exception is recorded on the loader as a fail statistic after a 6000
                // ms delay on a worker thread, joining class name, message and each stack frame
                // with semicolons; it is then rethrown so the caller still sees it.
                ThreadUtils.runInGlobalWorkThreadDelay(() -> {
                    try {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("广告加载成功后报错了;");
                        stringBuilder.append(e.getClass().getName());
                        stringBuilder.append(e.getMessage());
                        StackTraceElement[] stack = e.getStackTrace();
                        for (StackTraceElement stackTraceElement : stack) {
                            stringBuilder.append(";");
                            stringBuilder.append(stackTraceElement.toString());
                        }
                        loader.loadFailStat(stringBuilder.toString());
                    } catch (Exception exception) {
                        //do nothing
                    }
                }, 6000);
                throw e;
            }

        }
    }

    protected void notifyAllLoadFailed() {
        if (biddingGroup != null) {
            //竞价策略
            biddingGroup.compareBiddingGroupECPM(null);
        } else {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "所有广告组加载失败 sceneAdId:" + sceneAdId, debugLog);

            // The debug message and listener.onAdFailed are dispatched through runInUIThread
            // rather than run directly on the calling thread.
            ThreadUtils.runInUIThread(() -> {
                if (targetWorker != null) {
                    targetWorker.appendDebugMessage("所有广告组加载失败");
                }

                if (listener != null) {
                    listener.onAdFailed("all ad load failed");
                }
            });
        }
    }

    /**
     * 加载下一个广告组
     */
    @Override
    protected void loadNextGroup() {
        // Tiers form a singly linked chain: each failure path either starts nextGroup's load or,
        // at the end of the chain, reports that every tier failed.
        if (nextGroup != null) {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "开始下一个广告组加载 sceneAdId:" + sceneAdId, debugLog);
            nextGroup.load();
        } else {
            //所有层级的广告加载失败
            notifyAllLoadFailed();
        }
    }

    @Override
    public void destroy() {
        // The bidding group is destroyed first, and removing handler tasks drops a pending timeout
        // so it cannot run after destroy.
        if (biddingGroup != null) {
            biddingGroup.destroy();
        }

        handler.removeCallbacksAndMessages(null);
        super.destroy();
    }


    /**
     * 获取广告组竞价对象
     */
    @Nullable
    public AdLoaderBiddingStratifyGroup getAdLoaderBiddingStratifyGroup() {
        return biddingGroup;
    }

    /**
     * 获取加载成功的对象
     */
    public AdLoader getAdWorkerSucceedLoader() {
        // With bidding, the bidding group's winner is returned instead of this chain's.
        if (null != biddingGroup) {
            return biddingGroup.getSucceedLoader();
        } else {
            return getSucceedLoader();
        }
    }

    @Override
    public AdLoader getSucceedLoader() {

        // Only a tier that called back success answers from its own chain; otherwise the request
        // passes down the chain, so the first successful tier from here onward supplies the
        // loader, or null if none did.
        if (callbackSucceed) {
            return headLoader.getSucceedLoader();
        }

        if (null != nextGroup) {
            return nextGroup.getSucceedLoader();
        }

        return null;
    }

    @Override
    public void load() {
        if (biddingGroup != null) {
            // The bidding group is started before the skip check, so it loads even when this tier
            // is skipped.
            biddingGroup.load();//bidding group 可以先行加载
        }
        //已跳过的分层组直接加载下一组
        if (isSkipped()) {
            loadNextGroup();
            return;
        }

        AdLoader loaderTmp = headLoader;
        // Every loader in the chain is started and counted as one unit request for sessionId.
        while (loaderTmp != null) {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "子位置[" + loaderTmp.getIndex() + "]，" + loaderTmp.getPositionId() + "，" + loaderTmp.getSource().getSourceType() + " 开始加载", debugLog);
            loaderTmp.load();
            getTargetWorker().addUnitRequestNum(sessionId);
            loaderTmp = loaderTmp.getNextLoader();
        }

        //超时处理
        handler.postDelayed(() -> {
            // Runs once after loadTimeout ms unless a callback cleared the handler first. Setting
            // timeout makes later successes only pooled; a pooled loader is then put at the head
            // and called back, or the next tier starts, and finally the request event is reported.
            timeout = true;
            callbackSucceed = false;

            //超时后从缓存池子中获取数据返回给用户
            AdLoader cacheAdLoader = getCacheLoader(cacheKey);

            if (cacheAdLoader != null) {
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "从缓存获取成功，" + cacheAdLoader.getPositionId(), debugLog);
                insertFirstAdLoader(cacheAdLoader);
                callbackSucceed = true;
                callbackLoaded(cacheAdLoader);
            } else {
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "加载失败，失败原因：超时 & 从缓存获取失败", debugLog);
                loadNextGroup();
            }

            notifyLoadResult();

        }, loadTimeout);
    }


    /**
     * 加载成功的广告加载器是否可以回调给用户
     */
    protected abstract boolean canCallback(AdLoader loader);

    /**
     * 分层组是否被跳过
     */
    protected abstract boolean isSkipped();

    /**
     * 设置竞价策略的分层组
     */
    public void setAdLoaderBiddingStratifyGroup(@Nullable AdLoaderBiddingStratifyGroup group) {
        // Must be set before load for the bidding group to be started there; with null, this group
        // handles callbacks and reporting itself.
        biddingGroup = group;
    }

}
