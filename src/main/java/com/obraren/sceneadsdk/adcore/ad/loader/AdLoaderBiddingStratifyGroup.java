/*
 * Loads a linked chain of ad loaders in parallel under a timeout, keeps the highest-eCPM success
 * at the head of the chain, and then weighs that winner against a separately loaded comparison
 * group before telling the listener. load() starts every loader and posts the timeout, each loader
 * result passes through handleLoaderFinished, and compareBiddingGroupECPM delivers the comparison
 * group's result. compareCompareGroupECPM decides only after both sides are known, either because
 * every own loader has been processed or because the timeout fired. The flags compareReady,
 * biddingReady, noBiddingLoader and timedOut are the shared state that decides which call finishes
 * the flow, and subclasses choose through putToCache what is kept.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import thread.ThreadUtils;

/**
 * 带分层广告
 */
public abstract class AdLoaderBiddingStratifyGroup extends AdLoaderStratifyGroup {

    /**
     * The timeout runnable runs on the main thread; its callbacks are removed on destroy and when
     * the decision is made early, so a late timeout cannot rerun the comparison.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected AdLoader biddingLoader;
    protected BaseAdLoaderGroup biddingGroup;
    /**
     * True when the comparison group is null or has no succeeded loader; the comparison then
     * reports total failure or keeps this group's winner without any price check.
     */
    protected boolean noBiddingLoader;
    /**
     * Gates getSucceedLoader: while false it returns null, so the comparison treats this group as
     * having no winner yet.
     */
    protected boolean compareReady;
    /**
     * Once set, later loader results are dropped and compareBiddingGroupECPM compares at once
     * instead of waiting.
     */
    protected boolean timedOut;
    /**
     * Makes load() run at most once per instance.
     */
    protected boolean loadStarted;
    /**
     * Set when the comparison group's result arrives, even a null one; both the comparison and
     * notifyLoadResult wait for it.
     */
    protected boolean biddingReady;

    /**
     * 分层配置；展示时作为加载器回调的分层组；是否已回调通知
     */
    protected final GroupConfig groupConfig;
    protected final AdLoaderStratifyGroup groupCallback = this;
    protected boolean callbackNotified;

    public AdLoaderBiddingStratifyGroup(GroupConfig groupConfig) {
        super(groupConfig);
        this.groupConfig = groupConfig;
    }

    /**
     * A null group and a group without a succeeded loader are treated alike, through
     * noBiddingLoader.
     */
    public void compareBiddingGroupECPM(BaseAdLoaderGroup biddingGroup) {
        this.biddingGroup = biddingGroup;
        this.biddingReady = true;
        if (biddingGroup == null) {
            noBiddingLoader = true;
        } else {
            this.biddingLoader = biddingGroup.getSucceedLoader();
            noBiddingLoader = this.biddingLoader == null;
        }
        // Whichever of the two groups finishes last starts the comparison, or this result does
        // once the timeout has already fired.
        if (timedOut || allAdLoaderParentHasProcess()) {
            compareCompareGroupECPM();
            notifyLoadResult();
        }
    }

    /**
     * 比价广告组之间的ECPM；
     */
    public void compareCompareGroupECPM() {
        // Returns early so the decision waits for compareBiddingGroupECPM; whichever side finishes
        // second calls this again.
        if (!this.biddingReady) {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "对比广告组还未加载", debugLog);
            return;
        }
        AdLoader succeedLoader = getSucceedLoader();
        // Covers both the undecided state and the case where no own loader succeeded, since
        // getSucceedLoader returns null while compareReady is false.
        if (!compareReady || succeedLoader == null) {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "竞价广告组加载失败", debugLog);
            if (noBiddingLoader) {
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "对比广告组加载失败", debugLog);
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "所有广告组加载失败 sceneAdId:" + sceneAdId, debugLog);
                // Failure is delivered on the UI thread, like the success report below.
                ThreadUtils.runInUIThread(() -> {
                    if(targetWorker != null){
                        targetWorker.appendDebugMessage("所有广告组加载失败");
                    }
                    if(listener != null){
                        listener.onAdFailed("all ad load failed");
                    }
                });
                return;
            }
            // Falls back to the comparison loader: it goes to the head of the chain and
            // compareReady is set so getSucceedLoader can return it, then the flow continues to
            // onAdLoaded.
            compareReady = true;
            insertFirstAdLoader(biddingLoader);
        } else {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "竞价广告组加载成功", debugLog);
            if (noBiddingLoader || biddingLoader == null) {
                putToCache(succeedLoader, null);
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "对比广告组加载失败", debugLog);
            } else {
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "开始对比ECPM->，竞价组广告源ECPM："
                        + succeedLoader.curADSourceEcpmPrice + ",对比组广告源ECPM：" + biddingLoader.thirdEcpm, debugLog);
                // Both prices must be present; a null on either side sends the comparison loader
                // to the head. Example: own 12 vs comparison 10 keeps the own loader, 8 vs 10
                // switches, and a tie of 10 vs 10 keeps the own loader.
                if (succeedLoader.curADSourceEcpmPrice != null && biddingLoader.thirdEcpm != null
                        && succeedLoader.curADSourceEcpmPrice >= biddingLoader.thirdEcpm) {
                    LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "竞价组广告源ECPM价值大于或等于对比组广告源", debugLog);
                    putToCache(succeedLoader, biddingLoader);
                    //清除掉对比广告组
                    if (biddingGroup != null) {
                        biddingGroup.clearAdLoader(false);
                    }
                } else {
                    LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "竞价组广告源ECPM价值小于对比组广告源", debugLog);
                    compareReady = true;
                    insertFirstAdLoader(biddingLoader);
                }
            }
        }

        // Reached on every non-failure path; the winner is read again because the head may have
        // just been replaced.
        ThreadUtils.runInUIThread(() -> {
            if (targetWorker != null) {
                AdLoader succeedLoader1 = getSucceedLoader();
                if (succeedLoader1 != null) {
                    targetWorker.appendDebugMessage("广告源：" + succeedLoader1.getSource().getSourceType());
                    targetWorker.appendDebugMessage("策略中的优先级：" + succeedLoader1.getPriorityS());
                    targetWorker.appendDebugMessage("优先级中的权重：" + succeedLoader1.getWeightL());
                    targetWorker.appendDebugMessage("是否从缓存获取：" + targetWorker.isCacheMode());
                    targetWorker.appendDebugMessage("广告源ID：" + succeedLoader1.getPositionId());
                }
            }
            if(listener != null){
                listener.onAdLoaded();
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Drops a pending timeout so it cannot run on a destroyed group.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 找出当前已加载成功的AdLoader中ecpm最高的AdLoader
     */
    private AdLoader findHighestEcpmLoader() {
        // Considers only loaders that have a result, succeeded and carry a non-null price; the
        // strict comparison keeps the earliest of equal prices. Example: prices 5, null, 8, 8 pick
        // the third loader.
        AdLoader highAdLoader = null;
        AdLoader adLoader = headLoader;
        if (adLoader == null) {
            return null;
        }
        while (adLoader != null) {
            if (adLoader.mHasLoadResult) {
                if (adLoader.loadSucceed) {
                    // When highAdLoader is null, either the first clause is true or the second
                    // stops at its null check, so highAdLoader's price is read only once a
                    // candidate exists.
                    if (highAdLoader == null && adLoader.curADSourceEcpmPrice != null ||
                            (adLoader.curADSourceEcpmPrice != null && adLoader.curADSourceEcpmPrice > highAdLoader.curADSourceEcpmPrice)) {
                        highAdLoader = adLoader;
                    }
                }
            }
            adLoader = adLoader.getNextLoader();
        }
        return highAdLoader;
    }

    /**
     * Forces the not-ready branch of the comparison, which either falls back to the comparison
     * loader or reports total failure.
     */
    protected void resetAndCompare() {
        compareReady = false;
        compareCompareGroupECPM();
    }

    @Override
    protected void onLoaderFailed(AdLoader adLoader) {
        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "子位置[" + adLoader.getIndex() +
                "]，" + adLoader.getPositionId() + " 加载失败", debugLog);
        // notifyLoadResult follows every result but uploads only once everything has settled.
        handleLoaderFinished(adLoader);
        notifyLoadResult();
    }

    /**
     * @param adLoader 已经加载成功的AdLoader
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void onLoaderSucceed(AdLoader adLoader) {
        LogUtils.logi(AD_LOG_TAG, String.format("%s子位置[%d]，ecpm：%s，id：%s，type：%s 加载成功",
                AD_STRATIFY_TAG, adLoader.getIndex(), adLoader.curADSourceEcpmPrice,
                adLoader.getPositionId(), adLoader.getSource().getSourceType()), debugLog);
        handleLoaderFinished(adLoader);
        notifyLoadResult();
    }

    /**
     * 处理AdLoader加载完毕的回调，也就是加载完成包括加载成功和失败；
     */
    protected void handleLoaderFinished(AdLoader adLoader) {
        //检查是否被销毁了（广告销毁，那么加载回调也不会有效果）
        if (isDestroyed()) {
            return;
        }

        // After the timeout the decision is already made, so late loaders are removed from the
        // chain instead of competing.
        if (timedOut) {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "分层超时，不处理", debugLog);
            deleteAdLoader(adLoader);
            return;
        }

        if (adLoader.loadSucceed) {
            countLoadedSuccess(adLoader);
            // Re-ranking after each success keeps the best priced success at the head; the loader
            // is taken out of its current place before being moved to the front.
            AdLoader highAdLoader = findHighestEcpmLoader();
            if (highAdLoader != null) {
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "当前已加载完的AdLoader中挑选出ecpm最高的AdLoader", debugLog);
                deleteAdLoader(highAdLoader, false);
                insertFirstAdLoader(highAdLoader);
            }

            //所有子Group都已处理完毕时，才去比较广告组
            if (allAdLoaderParentHasProcess()) {
                // The decision is made here, so the pending timeout is cancelled.
                handler.removeCallbacksAndMessages(null);
                compareReady = true;
                if (highAdLoader != null) {
                    LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG +
                            highAdLoader.getPositionId() + "，" + highAdLoader.getSource().getSourceType(), debugLog);
                }
                //尝试去比较广告组
                compareCompareGroupECPM();
            } else {
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "分层当中所有价值ecpm广告还未加载成功", debugLog);
            }
        } else {
            deleteAdLoader(adLoader);
            // A failure can be the last pending result while earlier loaders succeeded, so it also
            // triggers the comparison.
            if (allAdLoaderParentHasProcess() && hasSucceedLoader()) {
                handler.removeCallbacksAndMessages(null);
                compareReady = true;
                compareCompareGroupECPM();
            } else if (allAdLoaderLoadError()) {
                handler.removeCallbacksAndMessages(null);
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "全部加载失败", debugLog);
                //清除掉这个分层广告组所有的AdLoader
                clearAdLoader(true);
                //双组为空，必须主动走一次代码流程
                resetAndCompare();
            }
        }
    }

    /**
     * Called only when this group's own loader wins, with the comparison loader as loser or null
     * when there is none.
     */
    protected abstract void putToCache(AdLoader winner, AdLoader loser);

    @Override
    protected void onGroupFailed() {
    }

    @Override
    protected void onGroupSucceed() {
    }

    @Override
    protected void notifyLoadResult() {
        //对比广告组未就绪前，不能上报
        if (this.biddingGroup != null) {
            if (!biddingReady) {
                return;
            }
            //外层竞价组没有全部完成；
            if (!biddingGroup.allAdLoaderParentHasProcess()) {
                return;
            }
        } else {
            if (!biddingReady) {
                return;
            }
        }

        // Both branches above require biddingReady; the upload also waits for every own loader to
        // be processed.
        if (!allAdLoaderParentHasProcess()) {
            return;
        }

        getTargetWorker().uploadAdUnitRequestEvent(sessionId);
    }

    @Override
    public void load() {
        if (loadStarted) {
            return;
        }
        loadStarted = true;

        // A destroyed group starts no loader and goes straight to the not-ready comparison,
        // leaving the outcome to the comparison group.
        if (isDestroyed()) {
            resetAndCompare();
            return;
        }

        AdLoader adLoader = headLoader;
        while (adLoader != null) {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "子位置[" + adLoader.getIndex()
                    + "]，" + adLoader.getPositionId() +
                    "，" + adLoader.getSource().getSourceType() + " 开始加载", debugLog);
            adLoader.load();
            // Each started loader counts as one unit request for the session, reported later by
            // notifyLoadResult.
            getTargetWorker().addUnitRequestNum(sessionId);
            adLoader = adLoader.getNextLoader();
        }
        handler.postDelayed(() -> {
            timedOut = true;
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "加载失败，失败原因：超时", debugLog);
            // compareReady reflects whether any own loader had succeeded by now; if the comparison
            // group has not reported, the call returns early and compareBiddingGroupECPM finishes
            // the flow later.
            compareReady = hasSucceedLoader();
            compareCompareGroupECPM();
        }, loadTimeout);
    }

    @Override
    public AdLoader getSucceedLoader() {
        // Returns null until the decision is made, then delegates to the head loader, which the
        // re-ranking keeps as the best priced success.
        return compareReady && headLoader != null ? headLoader.getSucceedLoader() : null;
    }
}
