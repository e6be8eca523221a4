/*
 * Keeps one tier of ad loaders as a doubly linked list from headLoader to tailLoader, and chains
 * tiers through nextGroup so a subclass can fall through to the next tier with loadNextGroup.
 * Loaders join through addAdLoader or insertFirstAdLoader, which also point each loader back at
 * this group and store its position. Loader results come in through succeedOnUiThread and
 * failOnUiThread, which mark the loader as handled and then call the subclass hooks on the UI
 * thread. Subclasses judge the tier with scans such as allAdLoaderLoadError, hasSucceedLoader and
 * isPreviousAllFailed, and loaded loaders are kept in AdCachePool and found again by
 * getCachedLoader.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import thread.ThreadUtils;

import cache.AdCachePool;

/**
 * description ：广告加载器分层基类。可根据具体业务现需求需求实现具体业务功能的封装<br/>
 */
public abstract class AdLoaderStratifyGroup {
    /**
     * Instance field, not a constant: the constructor appends the ad position ID, so each group
     * logs under its own tag.
     */
    public String AD_LOG_TAG = "xmscenesdk_StratifyGroup_";
    public String AD_STRATIFY_TAG;

    protected String sessionId;

    protected final AdWorker targetWorker;
    protected final String adPositionId;
    protected final int priority;
    protected final String cacheKey;
    /**
     * 广告事件回调接口
     */
    @Nullable
    protected IAdListener listener;

    protected final AdWorkerParams adWorkerParams;
    protected final Context context;

    /**
     * Set together with loadTimeout by setBestWaiting.
     */
    protected long bestWaiting;
    protected boolean resetFlag;
    protected boolean checkedFlag;

    /**
     * Ends of the loader list; each loader reaches its neighbours through getNextLoader and
     * getPreLoader.
     */
    protected AdLoader headLoader;
    protected AdLoader tailLoader;
    private final int adPositionType;

    /**
     * Next tier to try; setNextLoaderGroup only accepts a group of the same runtime class.
     */
    protected AdLoaderStratifyGroup nextGroup;

    /**
     * 广告位ID（日志用）、分层等级、是否输出日志
     */
    protected final String sceneAdId;
    protected final int stratifyLevel;
    protected final boolean debugLog;

    /**
     * 分层加载超时时间，及是否已超时
     */
    protected long loadTimeout;
    protected boolean timeout;

    /**
     * All settings come from groupConfig except cacheKey, which is taken from the worker, and
     * debugLog, which is read from SceneAdSdk once at construction.
     */
    public AdLoaderStratifyGroup(GroupConfig groupConfig) {
        this.targetWorker = groupConfig.getTargetWorker();
        this.sessionId = groupConfig.getSessionId();
        this.priority = groupConfig.getPriorityS();
        this.adPositionId = groupConfig.getAdPositionID();
        this.cacheKey = targetWorker.getCacheKey();
        this.listener = groupConfig.getListener();
        this.adWorkerParams = groupConfig.getAdWorkerParams();
        this.context = groupConfig.getContext();
        this.adPositionType = groupConfig.getAdPositionType();
        this.AD_LOG_TAG += this.adPositionId;
        this.sceneAdId = this.adPositionId;
        this.stratifyLevel = this.priority;
        this.debugLog = SceneAdSdk.isDebug();

    }

    /**
     * 将广告加载器放入缓存，高价值填充池模式用1，否则用0
     *
     * @param warpper 广告加载器
     */
    protected void putLoaderCache(String cacheKey, AdLoader warpper) {
        // Slot 1 is used while the worker fills the high-eCPM pool and slot 0 otherwise; the
        // cacheKey argument, not the field, selects the entry.
        if (targetWorker.isFillHighEcpmPoolMode()) {
            AdCachePool.getInstance().putCache(cacheKey, 1, warpper);
        } else {
            AdCachePool.getInstance().putCache(cacheKey, 0, warpper);
        }
    }

    /**
     * 判断广告加载器当前位置
     *
     * @param warpper 广告加载器
     * @return 广告加载器在组内的位置，-1表示组内为空
     */
    protected int indexOf(AdLoader warpper) {
        // Counts steps from the head until the loader is met. If the loader is not in a non-empty
        // list, the loop runs off the end and returns the list length, not -1; for example, three
        // loaders and an outside loader give 3.
        AdLoader pos = headLoader;
        if (pos == null) {
            return -1;
        }
        int index = 0;
        while (pos != null && pos != warpper) {
            pos = pos.getNextLoader();
            index++;
        }
        return index;
    }

    /**
     * 取得当前广告加载器前面所有的加载器是否全部错误
     *
     * @param loader 广告加载器
     * @return 是否全部错误 true 是 false 否
     */
    protected boolean isPreviousAllFailed(AdLoader loader) {
        // Walks from the head towards loader and returns false as soon as an earlier loader has no
        // result yet or has succeeded. The walk stops early at the list end, or at a loader whose
        // weight is above the given loader's, so only loaders before that point count. When loader
        // is the head, the loop body never runs and the answer is true.
        AdLoader pos = headLoader;
        while (pos != loader) {
            if (!pos.mHasLoadResult) {
                return false;
            }
            if (pos.loadSucceed) {
                return false;
            }
            pos = pos.getNextLoader();
            // 到达末尾或下一个加载器权重大于当前加载器时停止检查
            if (pos == null || pos.getWeightL() > loader.getWeightL()) {
                break;
            }
        }
        return true;
    }

    protected void succeedOnUiThread(AdLoader loader) {
        // 在UI线程中处理加载成功
        ThreadUtils.runInUIThread(() -> {
            // Marking comes before the hook, so scans such as allAdLoaderParentHasProcess already
            // see this loader as handled while the hook runs.
            loader.markParentHasProcess();
            onLoaderSucceed(loader);
        });
    }

    protected void failOnUiThread(AdLoader loader) {
        ThreadUtils.runInUIThread(() -> {
            loader.markParentHasProcess();
            onLoaderFailed(loader);
        });
    }

    /**
     * 将广告加载器追加到组的末尾
     *
     * @param adLoader 广告加载器
     */
    public void addAdLoader(AdLoader adLoader) {
        // With an empty list the loader becomes the head; otherwise it is linked after the old
        // tail. Either way it becomes the new tail, so its stored index is size minus one, for
        // example 2 for the third loader.
        if (headLoader == null) {
            headLoader = adLoader;
        } else {
            tailLoader.setNextLoader(adLoader);
            adLoader.setPreLoader(tailLoader);
        }
        tailLoader = adLoader;

        adLoader.setParentAdLoaderStratifyGroup(this);
        adLoader.setCurrentIndex(indexOf(adLoader));

    }

    /**
     * 层级内是否全部广告源加载失败
     * 当所有的loader都有加载结果且都未成功时返回true
     */
    public boolean allAdLoaderLoadError() {
        // An empty group returns true. Any loader still waiting, or any success, returns false, so
        // true means every loader finished and failed.
        AdLoader temp = headLoader;
        while (temp != null) {
            if (!temp.mHasLoadResult) {
                return false;
            }
            if (temp.loadSucceed) {
                return false;
            }
            temp = temp.getNextLoader();
        }
        return true;
    }

    /**
     * 当前组中从头到尾是否全部都已经处理过了
     */
    public boolean allAdLoaderParentHasProcess() {
        // Checks the flag set by succeedOnUiThread and failOnUiThread; an empty group counts as
        // fully handled.
        AdLoader temp = headLoader;
        while (temp != null) {
            if (!temp.isParentHasProcess()) {
                return false;
            }
            temp = temp.getNextLoader();
        }
        return true;
    }

    /**
     * 清空组内所有节点
     *
     * @param destroyed 是否销毁,true为强行调用销毁
     */
    public void clearAdLoader(boolean destroyed) {
        // Only the head loader is asked to destroy; what happens to the loaders after it is up to
        // AdLoader. tailLoader keeps its value, while isEmpty and addAdLoader treat the group as
        // empty afterwards.
        if (headLoader == null) {
            return;
        }
        if (destroyed) {
            headLoader.destroy();
        }
        headLoader = null;
    }

    protected boolean isEmpty() {
        return headLoader == null;
    }

    protected void countLoadedSuccess(AdLoader adLoader) {
        getTargetWorker().addAdLoadedSuccessCount(sessionId);

    }

    public void deleteAdLoader(AdLoader warpper) {
        deleteAdLoader(warpper, true);
    }

    /**
     * 删除组内的一个节点
     *
     * @param warpper    已加载对象
     * @param conductive 是否需要传导断开父子对象的操作
     */
    public void deleteAdLoader(AdLoader warpper, boolean conductive) {
        // Finds the node by identity; unlinking then fixes the head, the tail or both neighbours,
        // depending on where the node sits.
        AdLoader pos = headLoader;
        while (pos != null) {
            if (pos == warpper) {
                break;
            }
            pos = pos.getNextLoader();
        }
        if (pos != null) {
            //这里没有释放对该组的引用
            if (pos == headLoader) {
                headLoader = pos.getNextLoader();
                if (headLoader != null) {
                    headLoader.setPreLoader(null);
                }
            } else if (pos == tailLoader) {
                tailLoader = pos.getPreLoader();
                pos.getPreLoader().setNextLoader(null);
            } else {
                pos.getPreLoader().setNextLoader(pos.getNextLoader());
                pos.getNextLoader().setPreLoader(pos.getPreLoader());
            }
        }
        // disconnect runs whenever conductive is true, whether or not the loader was found in this
        // group.
        if (conductive) {
            //卸载每一个待被删除的节点
            warpper.disconnect();
        }
    }

    public void destroy() {
        // Loaders are destroyed first. The listener is cleared and the rest of the chain destroyed
        // only when a next group exists, which recurses down the tiers.
        clearAdLoader(true);
        if (nextGroup != null) {
            listener = null;
            nextGroup.destroy();
            nextGroup = null;
        }
    }

    public int getAdLoadersSize() {
        // Counts by walking the list, so the cost grows with the number of loaders.
        AdLoader element = headLoader;
        int num = 0;
        while (element != null) {
            element = element.getNextLoader();
            num++;
        }
        return num;
    }

    public String getAdPositionID() {
        return adPositionId;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public long getBestWaiting() {
        return bestWaiting;
    }

    protected AdLoader getCachedLoader(boolean fillHighEcpmPoolMode) {
        String normalCacheKey = targetWorker.getNormalCacheKey();
        String hihgEcpmPoolCacheKey = targetWorker.getHihgEcpmPoolCacheKey();
        AdLoader cachedLoader = null;
        // The high-eCPM pool is only asked in fill mode. A miss there, or normal mode, falls back
        // to the normal cache, so null means every lookup tried missed.
        if (fillHighEcpmPoolMode) { // 当前模式为填充池
            // 如果高价值广告池模式，首先到高价值广告池中去看有没有
            cachedLoader = AdCachePool.getInstance().getHighEcpmPoolCache(hihgEcpmPoolCacheKey);
        }
        if (cachedLoader == null) {
            // 到普通Cache中去查找
            cachedLoader = AdCachePool.getInstance().getNormalCache(normalCacheKey);
        }
        return cachedLoader;
    }

    public abstract AdLoader getSucceedLoader();

    public AdLoaderStratifyGroup getNextAdLoaderStratifyGroup() {
        return nextGroup;
    }

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    /**
     * 把节点插入到最前面
     *
     * @param element 广告加载器
     */
    public void insertFirstAdLoader(AdLoader element) {
        AdLoader temp = headLoader;
        // Inserting the current head again does nothing. When the list is empty the element also
        // becomes the tail, and the element's stored index is 0.
        if (element == temp) {
            return;
        }
        if (temp != null) {
            temp.setPreLoader(element);
            element.setNextLoader(headLoader);
        } else {
            tailLoader = element;
        }
        headLoader = element;
        element.setParentAdLoaderStratifyGroup(this);
        element.setCurrentIndex(indexOf(element));

    }

    /**
     * 加载广告
     */
    public abstract void load();


    public abstract void show(Activity activity, int index);

    protected abstract void onLoaderFailed(AdLoader loader);

    protected abstract void onGroupFailed();

    protected abstract void onLoaderSucceed(AdLoader loader);

    protected abstract void onGroupSucceed();

    public void setBestWaiting(long bestWaiting) {
        // The same value serves as both the wait time and the load timeout.
        this.bestWaiting = bestWaiting;
        this.loadTimeout = bestWaiting;
    }

    /**
     * 上报分层加载结果
     */
    protected abstract void notifyLoadResult();

    /**
     * 加载下一个广告组
     */
    protected void loadNextGroup() {
        // Does nothing on the last tier.
        if (nextGroup != null) {
            nextGroup.load();
        }
    }

    /**
     * 所属的AdWorker已销毁
     */
    protected boolean isDestroyed() {
        return targetWorker.isDestroy();
    }

    /**
     * 组内是否有加载成功的广告加载器
     */
    protected boolean hasSucceedLoader() {
        AdLoader temp = headLoader;
        while (temp != null) {
            // A success counts only once the loader has a result.
            if (temp.mHasLoadResult && temp.loadSucceed) {
                return true;
            }
            temp = temp.getNextLoader();
        }
        return false;
    }

    public void setNextLoaderGroup(AdLoaderStratifyGroup adLoaderStratifyGroup) {
        // Compares exact runtime classes, so even a subclass of this group's class is rejected
        // with IllegalArgumentException.
        if (adLoaderStratifyGroup.getClass() != getClass()) {
            throw new IllegalArgumentException("传入的nextLoaderGroup必须跟当前类同一类型");
        }
        nextGroup = adLoaderStratifyGroup;
    }

    protected boolean isHeadSucceed() {
        // False for an empty group, or when the head has no result yet or has failed.
        if (headLoader != null) {
            return headLoader.mHasLoadResult && headLoader.loadSucceed;
        }
        return false;
    }



}
