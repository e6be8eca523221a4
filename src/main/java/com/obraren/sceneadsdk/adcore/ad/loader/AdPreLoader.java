/*
 * Fills the high-eCPM ad pool in the background, using a pool configuration that is fetched over
 * the network or taken from HighEcpmPoolConfigCache. startLoadHighEcpmAdPool queues every
 * configured item, drops types that already have pool cache, and starts up to num loads; each
 * finished load then starts the next queued item until the queue is empty. Each load runs in its
 * own AdWorker, and loadingKeys, guarded by a read-write lock, keeps two loads of one type from
 * overlapping. After a load ends, a type still without cache can be retried later by
 * scheduleRetryFill, with a delay that grows with its retry count.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.ad.controller.AdConfigController;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.EmptyAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.net.NetRequestListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import thread.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import cache.AdCachePool;
import cache.HighEcpmPoolConfigCache;

import report.ErrorReport;

import stats.ErrorCollector;

/**
 * 预加载管理器
 * 负责获取高价值广告池最新配置，加载保存高价值广告池内的广告
 */
public final class AdPreLoader {
    private static final String LOG_TAG = "xmscenesdk_AdPreLoader";


    private static class SingletonHolder {
        /**
         * Holder class: the instance is created on the first getInstance call, and class
         * initialisation makes that creation thread-safe.
         */
        private static final AdPreLoader INSTANCE = new AdPreLoader();
    }

    public static AdPreLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 开始加载高价值广告池
     *
     * @param num：预加载广告池数量
     */
    public void startLoadHighEcpmAdPool(final int num) {
        LogUtils.logi(LOG_TAG, "开始自动填充高价值广告池");
        fetchConfig(new NetRequestListener<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> response) {
                // The fetched list replaces the queue; fillPool then removes entries from it as it
                // skips or starts them.
                pendingItems = response;
                fillPool(num);
            }

            @Override
            public void onFail(String resultInfo) {
                LogUtils.logi(LOG_TAG, "开始自动填充高价值广告池：" + resultInfo);
            }
        });
    }


    public void startLoadHighEcpmAdPoolByCacheKey(final String hihgEcpmPoolCacheKey) {
        LogUtils.logi(LOG_TAG, "开始自动填充高价值广告池，高价值类型：" + hihgEcpmPoolCacheKey);
        fetchConfig(new NetRequestListener<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> response) {
                // Only the first item whose position type, as a string, equals the key is loaded.
                // With no match nothing loads, and no further retry is scheduled from here.
                if (response != null && !response.isEmpty()) {
                    for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem model : response) {
                        if (hihgEcpmPoolCacheKey.equals(String.valueOf(model.getAdPositionType()))) {
                            loadPoolItem(model);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFail(String resultInfo) {
            }
        });

    }

    private void setRetryCount(String cacheKey, int retryCount) {
        retryCounts.put(cacheKey, retryCount);
    }

    private void loadPoolItem(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem model) {
        String adPositionType = String.valueOf(model.getAdPositionType());
        String adPoolId = model.getAdPoolId();
        SceneAdRequest userAdRequest = new SceneAdRequest(adPoolId);
        // A type that is already loading is skipped, so a retry cannot overlap a running load of
        // the same type.
        if (isLoading(adPositionType)) {  // 正在执行预加载数据
            LogUtils.logi(LOG_TAG, "当前高价值类型正在预加载缓存中，忽略重复调用，高价值类型：" + adPositionType + "，ID：" + adPoolId);
            return;
        }
        // Success and failure both clear the loading mark and call scheduleRetryFill, which does
        // nothing once the pool holds cache for this type.
        AdWorker adWorker = new AdWorker(SceneAdSdk.getApplication(), userAdRequest, null, new EmptyAdListener() {

            @Override
            public void onAdFailed(String msg) {
                LogUtils.logi(LOG_TAG, "预加载结束，高价值广告池：" + adPoolId);
                unmarkLoading(adPositionType);
                scheduleRetryFill(adPositionType);

            }

            @Override
            public void onAdLoaded() {
                LogUtils.logi(LOG_TAG, "预加载结束，高价值广告池：" + adPoolId);
                unmarkLoading(adPositionType);
                scheduleRetryFill(adPositionType);
            }
        });

        LogUtils.logi(LOG_TAG, "开始预加载，高价值广告池：" + adPoolId);
        // requestStartTime and configLoadTime are whatever values the last fetchConfig call left.
        adWorker.loadFillHighEcpmPool(model, requestStartTime, configLoadTime);
        // 标记当前高价值填充池正在加载数据
        markLoading(adPositionType);
    }



    private void fillPool(int num) {
        if (pendingItems == null || pendingItems.isEmpty()) {
            LogUtils.logi(LOG_TAG, "自动填充高价值广告池为空");
            return;
        }
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> fillPoolItems = new ArrayList<>();
        for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem model : pendingItems) {
            // 用广告池ID和名称作为广告位ID和名称
            model.setCpAdPosId(model.getAdPoolId());
            model.setVAdPosId(model.getAdPoolId());
            model.setAdPosName(model.getAdPoolName());
            // Items whose type already has pool cache are collected here and removed from the
            // queue below, so they are not loaded.
            if (AdCachePool.getInstance().highEcpmPoolHasCache(String.valueOf(model.getAdPositionType()))) { // 如果高价值广告池中已经有广告缓存了，那么直接跳过
                fillPoolItems.add(model);
            }
        }
        pendingItems.removeAll(fillPoolItems);
        if (pendingItems.isEmpty()) {
            LogUtils.logi(LOG_TAG, "高价值广告池为空");
            return;
        }
        // num is clamped to the queue size; for example, 2 queued items with num 5 give only 2
        // passes.
        if (pendingItems.size() < num) {
            num = pendingItems.size();
        }
        for (int i = 0; i < num; i++) {
            if (pendingItems.isEmpty()) {
                break;
            }
            // Always takes the head of the queue, because loadItem removes the item it handles and
            // the next pass sees the following one.
            HighEcpmPositionConfigBean.HighEcpmPositionConfigItem model = pendingItems.get(0);
            loadItem(model);
        }
    }

    private boolean isLoading(String adPositionType) {
        // Only the read lock is taken, so several checks can run at once, while markLoading and
        // unmarkLoading take the write lock.
        try {
            this.lock.readLock().lock();
            // 如果当前广告池传入的类型正在预加载缓存数据中，那么忽略这次重复请求
            return loadingKeys.contains(adPositionType);
        } finally {
            this.lock.readLock().unlock();
        }
    }

    private void loadItem(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem model) {
        String adPositionType = String.valueOf(model.getAdPositionType());
        String adPoolId = model.getAdPoolId();
        // A type that is already loading is dropped from the queue and the next queued item is
        // tried instead, so one call can walk past several busy entries.
        if (isLoading(adPositionType)) {
            // 如果当前广告池传入的类型正在预加载缓存数据中，那么忽略这次重复请求
            LogUtils.logi(LOG_TAG, "当前高价值类型正在预加载缓存中，忽略重复调用，高价值类型：" + adPositionType + "，ID：" + adPoolId);
            pendingItems.remove(model);
            loadNextPending();
            return;
        }
        SceneAdRequest userAdRequest = new SceneAdRequest(adPoolId);

        AdWorker adWorker = new AdWorker(SceneAdSdk.getApplication(), userAdRequest, null, new EmptyAdListener() {

            @Override
            public void onAdFailed(String msg) {
                LogUtils.logi(LOG_TAG, "预加载结束，高价值类型：" + adPositionType + "，ID：" + adPoolId);
                // The next queued item is started before this type's loading mark is cleared.
                // After a failure, a retry is scheduled only when the item has ad configs.
                loadNextPending();
                unmarkLoading(adPositionType);
                ArrayList<PositionConfigBean.PositionConfigItem> adConfig = model.getAdConfig();
                if (adConfig != null && !adConfig.isEmpty()) {
                    scheduleRetryFill(adPositionType);
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtils.logi(LOG_TAG, "预加载结束，高价值类型：" + adPositionType + "，ID：" + adPoolId);
                loadNextPending();
                unmarkLoading(adPositionType);
                scheduleRetryFill(adPositionType);
            }
        });

        LogUtils.logi(LOG_TAG, "开始预加载，高价值类型：" + adPositionType + "，ID：" + adPoolId);

        // The item leaves the queue only after its load has started, and only then is the type
        // marked as loading.
        adWorker.loadFillHighEcpmPool(model, requestStartTime, configLoadTime);

        // 从待加载列表中移除当前项
        pendingItems.remove(model);
        // 标记当前高价值填充池正在加载数据
        markLoading(adPositionType);
    }

    private void loadNextPending() {
        // Drives the chain: each finished load calls this to start the next queued item, until the
        // queue is empty.
        if (!pendingItems.isEmpty()) {
            HighEcpmPositionConfigBean.HighEcpmPositionConfigItem nextModel = pendingItems.get(0);
            loadItem(nextModel);
        }
    }

    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    // 避免多次加载
    private final Set<String> loadingKeys = new HashSet<>();

    private void markLoading(String adPositionType) {
        lock.writeLock().lock();
        try {
            loadingKeys.add(adPositionType);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private void unmarkLoading(String adPositionType) {
        lock.writeLock().lock();
        try {
            loadingKeys.remove(adPositionType);
        } finally {
            lock.writeLock().unlock();
        }
    }

    // 记录重试次数
    private final Map<String, Integer> retryCounts = new HashMap<>();

    private void scheduleRetryFill(String adPositionType) {
        // Nothing is scheduled when the pool already holds cache for this type.
        if (AdCachePool.getInstance().highEcpmPoolHasCache(adPositionType)) {
            return;
        }

        // Makes sure an entry exists; a missing or null count starts at 0.
        if (retryCounts.containsKey(adPositionType)) {
            if (retryCounts.get(adPositionType) == null) {
                retryCounts.put(adPositionType, 0);
            }
        } else {
            retryCounts.put(adPositionType, 0);
        }
        int count = getRetryCount(adPositionType);
        // The delay uses the current count; for example, the first retry waits
        // calculateRetryTime(0), which is 30730 ms.
        int retryTime = calculateRetryTime(count);
        LogUtils.logi(LOG_TAG, "开始准备延迟自动填充高价值广告池，高价值类型：" + adPositionType
                + "，延迟时间：" + retryTime);
        ThreadUtils.runInUIThreadDelayed(() -> {

            // The cache is checked again when the delay ends, since it may have been filled in the
            // meantime. Otherwise the count goes up by one and the config is fetched again for
            // this type.
            if (AdCachePool.getInstance().highEcpmPoolHasCache(adPositionType)) {
                return;
            }
            setRetryCount(adPositionType, count + 1);
            startLoadHighEcpmAdPoolByCacheKey(adPositionType);
        }, retryTime);
    }

    /**
     * 重试时间计算，使用对数函数进行设置
     *
     * @param retryCount 已重试次数
     * @return 延迟时间（毫秒）
     */
    public static int calculateRetryTime(int retryCount) {
        // The delay grows with the logarithm of retryCount + 34. Count 0 gives x of about 19.09
        // and a result of about 30.73 s, so 30730 ms; count 1 gives 32801 ms. The cast truncates
        // toward zero.
        double x = 0.5615468709932208 * (retryCount + 34);
        double result = 71.45003445257866 * Math.log(x) - 179.9974132387273;
        return (int) (result * 1000);
    }

    private int getRetryCount(String adPositionType) {
        // Same setup as in scheduleRetryFill, so the unboxing below never meets null.
        if (retryCounts.containsKey(adPositionType)) {
            if (retryCounts.get(adPositionType) == null) {
                retryCounts.put(adPositionType, 0);
            }
        } else {
            retryCounts.put(adPositionType, 0);
        }
        Integer retryCount = retryCounts.get(adPositionType);
        return retryCount;
    }

    /**
     * 将配置文件中的廣告配置整合到一起；
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> collectItems(HighEcpmPositionConfigBean response) {
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> pendingItemsTemp = new ArrayList<>();

        // Success configs come before error configs; if both are null or empty, the result is an
        // empty list, not null.
        List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> poolConfigs = response.poolConfigs;
        if (poolConfigs != null && !poolConfigs.isEmpty()) {
            pendingItemsTemp.addAll(poolConfigs);
        }

        List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errorPoolConfigs = response.errorPoolConfigs;
        if (errorPoolConfigs != null && !errorPoolConfigs.isEmpty()) {
            pendingItemsTemp.addAll(errorPoolConfigs);
        }
        return pendingItemsTemp;
    }


    private long requestStartTime, configLoadTime;
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> pendingItems = new ArrayList<>();
    /**
     * Starts at 0, so the first fetchConfig on this instance always goes to the network, even if a
     * cached config exists.
     */
    private long lastFetchTime;
    // 配置缓存时间：12小时
    private static final long CONFIG_CACHE_TIME = 12 * 60 * 60 * 1000;

    /**
     * 如果缓存时间内那么使用缓存数据，否则使用接口请求
     *
     * @param callback 配置获取结果回调
     */
    private void fetchConfig(final NetRequestListener<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        // Both timestamps are shared with later loads; configLoadTime is set on every path,
        // whether the network request succeeds, fails, or the cache is used.
        requestStartTime = System.currentTimeMillis();
        final HighEcpmPositionConfigBean cached = HighEcpmPoolConfigCache.getFillHighEcpmPoolConfig();

        // The network is asked when the last successful fetch is more than 12 hours old or no
        // config is cached.
        if (System.currentTimeMillis() - lastFetchTime > CONFIG_CACHE_TIME || cached == null) {
            // 如果超过缓存时间或没有缓存，则重新请求接口
            AdConfigController.getInstance(SceneAdSdk.getApplication()).fetchHighEcpmAdPool(new NetRequestListener<HighEcpmPositionConfigBean>() {
                @Override
                public void onSuccess(HighEcpmPositionConfigBean response) {
                    lastFetchTime = System.currentTimeMillis();
                    configLoadTime = System.currentTimeMillis();
                    // The caller is served before the new config is stored in
                    // HighEcpmPoolConfigCache.
                    callback.onSuccess(collectItems(response));
                    HighEcpmPoolConfigCache.putFillHighEcpmPoolConfig(response);
                }

                @Override
                public void onFail(String resultInfo) {
                    configLoadTime = System.currentTimeMillis();
                    ErrorReport errorEvent = new ErrorReport();
                    errorEvent.errorType = "获取高价值广告池配置";
                    errorEvent.resultInfo = resultInfo;
                    ErrorCollector.collectError(errorEvent);

                    // When the request fails, a cached config, if there is one, is still delivered
                    // as a success, so callers see onFail only when nothing is cached.
                    if (cached != null) {
                        callback.onSuccess(collectItems(cached));
                    } else {
                        callback.onFail(resultInfo);
                    }
                }
            });
        } else {
            // 否则使用缓存数据
            configLoadTime = System.currentTimeMillis();
            callback.onSuccess(collectItems(cached));
        }
    }

}
