/*
 * Loads and shows an ad for one position and picks where the ad comes from. The constructor
 * resolves the request id to a position id. Each public load entry point clears the mode flags,
 * sets one and calls doLoad. doLoad may serve the ad from the high-ecpm pool cache, the normal
 * cache or a host loader, or it fetches the position config and hands the result to
 * ConfigResultListener. On success that listener builds a chain of stratify groups, records
 * per-session statistics and starts loading with a timeout. Afterwards show and the query methods
 * read the group's succeeded loader, and the AdListenerGroup wrapper clears the loading state
 * whenever a result arrives.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.sceneadsdk.adcore.ad.controller.AdConfigController;
import com.obraren.sceneadsdk.adcore.ad.data.AdSourceInfo;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerGroup;
import com.obraren.sceneadsdk.adcore.ad.listener.AdConfigCallback;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoaderStratifyGroup;
import com.obraren.sceneadsdk.adcore.ad.loader.BaseAdLoaderGroup;
import com.obraren.sceneadsdk.adcore.ad.loader.CacheStratifyGroupFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.GroupConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.AdPreLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.StratifyGroupFactory;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.bean.CacheAdInfo;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import cache.AdCachePool;
import adcache.AdRuleHelper;
import adconfig.AdConfigManager;
import db.BackgroundExecutor;
import thread.ThreadUtils;
import statistics.StatisticsHelper;
import statisticsbean.AdUnitStatisticsBean;
import statisticsbean.SessionStatisticsItem;

/**
 * 广告工作类
 */
public class AdWorker implements AdLoadContext {

    /**
     * Mode bits, each a distinct power of two so they can share loadFlags. Every public load entry
     * point resets the mask and sets exactly one of them. setLoadVAdPosIdHostRequest is the only
     * method that adds a bit on top of the current mode.
     */
    private static final int FLAG_NORMAL = 1;
    private static final int FLAG_PUSH_CACHE = 2;
    private static final int FLAG_FILL_HIGH_ECPM = 4;
    private static final int FLAG_VADPOSID_REQUEST = 8;
    private static final int FLAG_LOAD_VADPOSID_HOST = 16;
    private static final int FLAG_FILL_VADPOSID_CACHE = 32;
    private static final int FLAG_FILL_HIGH_ECPM_POOL = 64;

    /**
     * productAdId is null when the request id is not a configured product id. In that case
     * adPositionId is the raw request id.
     */
    private final String productAdId;
    private final String adPositionId;

    /**
     * Set to true by loadFromCache, on this worker and on the cached loader's original worker.
     * Nothing in this class sets it back to false.
     */
    private boolean cacheMode;

    /**
     * Filled from the local rule or the fetched config. Both fields feed getNormalCacheKey and
     * getHihgEcpmPoolCacheKey, so they must be set before either key is computed.
     */
    private String vAdPosId;
    private int adPositionType;

    /**
     * 缓存相关
     */
    protected String cacheKey;

    /**
     * Static and overwritten by every constructor, so it always names the position of the most
     * recently constructed worker, not necessarily this one.
     */
    public static String AD_LOG_TAG2;
    public static final String AD_LOG_TAG = "xmscenesdk";

    /**
     * Always the AdListenerGroup wrapper built by setAdListener, because the constructor calls
     * setAdListener even when it gets a null listener. Extra listeners added through addAdListener
     * go into adListeners, which is handed to that wrapper.
     */
    private IAdListener adListener;
    private List<IAdListener> adListeners = new CopyOnWriteArrayList<>();
    /**
     * Cleared just before the stratify group loads and set by the wrapper on loaded or failed. The
     * timeout task reads it to decide whether to drop this worker's virtual-position registration.
     */
    private boolean adResultReceived;
    /**
     * Set when the wrapper sees onAdClosed. createStratifyGroup reads it to warn when load is
     * called again while a loaded ad has not yet been closed.
     */
    private boolean adClosed;

    private Context context;
    private SceneAdRequest request;
    private AdLoaderStratifyGroup stratifyGroup;

    /**
     * Stamped by doLoad outside the high-ecpm pool mode. createStratifyGroup subtracts it from the
     * current time to pass the config-fetch duration to the factory.
     */
    private long loadStartTime;

    /**
     * Stamped at construction and again once the stratify group is built, just before it starts
     * loading.
     */
    private long startLoadTime;

    /**
     * Guards against duplicate loads in normal mode only. doLoad claims it with
     * compareAndSet(false, true). The wrapper's loaded and failed callbacks release it, and so
     * does the timeout task.
     */
    private final AtomicBoolean loading;
    /**
     * Once set by destroy it is never cleared. doLoad, show and both config callbacks check it and
     * do nothing after destruction.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean();

    /**
     * Bit mask built from the FLAG_ constants. For example, a host virtual-position load followed
     * by setLoadVAdPosIdHostRequest gives 8 | 16 = 24.
     */
    private int loadFlags = 0;


    /**
     * Created lazily and only grows while the SDK is in debug mode. It is never cleared, so
     * messages from several loads pile up.
     */
    private StringBuilder debugBuilder;

    private AdWorkerParams params;

    /**
     * Only set by loadFillHighEcpm. It supplies the ecpm floor returned by getLowestEcmp and the
     * cached-ad fields written into the unit request statistics.
     */
    private CacheAdInfo cacheAdBean;

    public AdWorker(Context context, @NonNull SceneAdRequest request) {
        this(context, request, null);
    }

    public AdWorker(Context context, @NonNull SceneAdRequest request, AdWorkerParams adWorkerParams) {
        this(context, request, adWorkerParams, null);
    }

    /**
     * Example: if the request id is a configured product id, productAdId keeps it and adPositionId
     * is the mapped position. Otherwise productAdId is null and the request id itself is used as
     * the position.
     */
    public AdWorker(Context context, @NonNull SceneAdRequest request, AdWorkerParams adWorkerParams, IAdListener listener) {
        this.context = context;
        if (AdConfigManager.getInstance().hasConfigProductADId(request.getAdProductId())) {
            productAdId = request.getAdProductId();
            adPositionId = AdConfigManager.getInstance().adProductIdToAdPositionId(productAdId);
        } else {
            productAdId = null;
            adPositionId = request.getAdProductId();
        }
        this.params = adWorkerParams;
        // setAdListener runs after the field initialiser has created adListeners, so the wrapper
        // receives the live list.
        setAdListener(listener);
        this.request = request;
        startLoadTime = System.currentTimeMillis();
        // Rewrites the shared static tag on every construction.
        AD_LOG_TAG2 = "xmscenesdk_StratifyGroup_" + adPositionId;
        loading = new AtomicBoolean(false);
    }

    /**
     * Called at the start of every public load entry point, so no mode leaks from a previous load
     * into the next one.
     */
    private void resetLoadFlags() {
        loadFlags = 0;
    }

    private void removeFlag(int i) {
        loadFlags &= ~i;
    }

    /**
     * Checks that every bit of i is set. For a single flag this is a plain membership test, e.g.
     * with loadFlags 24, hasFlag(16) gives 24 & 16 = 16 and returns true.
     */
    private boolean hasFlag(int i) {
        return (loadFlags & i) == i;
    }

    private void addFlag(int i) {
        loadFlags |= i;
    }

    /**
     * Builds a fresh worker that shares the same context, request object and params. It gets no
     * listener, no flags, no loaded group and none of the session statistics.
     */
    public static AdWorker newCacheAdWorker(AdWorker adWorker) {
        return new AdWorker(adWorker.context, adWorker.request, adWorker.params);
    }

    public boolean isFillHighEcpmMode() {
        return hasFlag(FLAG_FILL_HIGH_ECPM);
    }

    public boolean isFillHighEcpmPoolMode() {
        return hasFlag(FLAG_FILL_HIGH_ECPM_POOL);
    }

    public boolean isVAdPosIdRequestMode() {
        return hasFlag(FLAG_VADPOSID_REQUEST);
    }

    /**
     * hostLoader has to be stored before doLoad, because both the local-rule branch and the config
     * success path read it in this mode.
     */
    public void loadVAdPosIdRequest(AdLoader adLoader) {
        resetLoadFlags();
        addFlag(FLAG_VADPOSID_REQUEST);
        this.hostLoader = adLoader;
        this.doLoad();
    }

    /**
     * Loader from another physical position whose ad source is reused when a virtual-position
     * request is served. Only loadVAdPosIdRequest sets it.
     */
    private AdLoader hostLoader;

    public boolean isNormalMode() {
        return hasFlag(FLAG_NORMAL);
    }

    public boolean isPushCacheMode() {
        return hasFlag(FLAG_PUSH_CACHE);
    }

    public boolean isFillVAdPosIdCacheMode() {
        return hasFlag(FLAG_FILL_VADPOSID_CACHE);
    }

    public boolean isLoadVAdPosIdHostRequest() {
        return hasFlag(FLAG_LOAD_VADPOSID_HOST);
    }

    /**
     * Adds its bit without resetting, so it combines with whatever mode is active. The next load
     * entry point wipes it again.
     */
    public void setLoadVAdPosIdHostRequest() {
        addFlag(FLAG_LOAD_VADPOSID_HOST);
    }

    public String getVAdPosId() {
        return vAdPosId;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Bridges a config result into a load. AdConfigController invokes it after a fetch.
     * requestFillHighEcpmPoolConfig calls it directly with a pre-fetched item, using a session id
     * generated for that call.
     */
    private static class ConfigResultListener implements AdConfigCallback {

        private final AdWorker worker;
        private final String sessionId;

        public ConfigResultListener(AdWorker adWorker, String sessionId) {
            this.sessionId = sessionId;
            this.worker = adWorker;
        }

        @Override
        public void onGetConfigFail(int errorCode, String message) {
            // Stops if the worker was destroyed while the config was being fetched.
            if (worker == null || worker.isDestroy()) {
                return;
            }
            long startRequestTimeMillis = worker.getSessionStatistics(sessionId).getStartRequestTimeMillis();
            LogUtils.loge(null, worker.adPositionId + message);
            long consume = System.currentTimeMillis() - startRequestTimeMillis;
            LogUtils.logi(null, "请求广告" + worker.adPositionId + "配置耗时： " + consume);
            AdUnitStatisticsBean item = new AdUnitStatisticsBean();
            item.setSessionId(sessionId);
            item.setAdPosId(worker.adPositionId);
            item.setStartRequestTime(startRequestTimeMillis);
            // In pool mode the finish time is the one recorded when the pool config was fetched,
            // not the current time.
            if (worker.isFillHighEcpmPoolMode()) {
                item.setFinishRequestTime(worker.poolFinishTime);
            } else {
                item.setFinishRequestTime(System.currentTimeMillis());
            }
            // Strategy type reported: "2" for fill-high-ecpm, "3" for the high-ecpm pool, "1"
            // otherwise. The success path uses the same scheme but reports "0" or "1" depending on
            // config.isCache().
            if (worker.isFillHighEcpmMode()) {
                item.setStgType("2");
            } else if (worker.isFillHighEcpmPoolMode()) {
                item.setStgType("3");
            } else {
                item.setStgType("1");
            }
            item.setConfigResultCode(errorCode);
            item.setConfigResultMessage(message);
            StatisticsHelper.doAdRequestStatistic(item);
            // The error statistic is sent with type 3 here. The empty-loader failure further down
            // uses type 2.
            StatisticsManager.getIns(worker.context).doAdErrorStat(3, worker.adPositionId, "", "", message);
            // Listener notification and debug text run on the UI thread. The statistics above run
            // on the calling thread.
            ThreadUtils.runInUIThread(() -> {
                worker.appendDebugMessage(message);
                if (worker.adListener != null) {
                    worker.adListener.onAdFailed(message);
                }
                SensorsDataAutoTrackHelper.trackTabHost(message);
            });
        }

        @Override
        public void onGetConfigSuccess(PositionConfigBean config) {
            if (worker == null || worker.isDestroy()) {
                return;
            }
            // These two fields must be set first because both cache keys are derived from them.
            worker.vAdPosId = config.getVAdPosId();
            worker.adPositionType = config.getAdPositionType();
            // Pool mode stores its ad under the position-type key, so a later normal load with the
            // pool cache enabled can find it through getHihgEcpmPoolCacheKey.
            if (worker.isFillHighEcpmPoolMode()) {
                worker.cacheKey = String.valueOf(config.getAdPositionType());
            } else {
                worker.cacheKey = worker.getNormalCacheKey();
            }

            // 缓存
            if (worker.isNormalMode()) {
                // 高价值广告池缓存
                if (config.isEnableCacheHighEcpmAdPool()) {
                    // 使用新的缓存key缓存
                    final String highEcpmPoolCacheKey = worker.getHihgEcpmPoolCacheKey();
                    // A pool hit switches cacheKey to the pool key and serves from cache. This
                    // skips all statistics and group creation below.
                    final AdLoader adLoader = AdCachePool.getInstance().getHighEcpmPoolCache(highEcpmPoolCacheKey);
                    if (adLoader != null) {
                        worker.cacheKey = highEcpmPoolCacheKey;
                        worker.loadFromCache(config, adLoader);
                        return;
                    }
                    // 缓存中无广告数据请求高价值广告
                    AdPreLoader.getInstance().startLoadHighEcpmAdPoolByCacheKey(highEcpmPoolCacheKey);
                } else {
                    LogUtils.loge(AdWorker.AD_LOG_TAG, "配置不从高价值广告池中获取广告");
                }
                // 普通缓存
                if (config.isEnableCache()) {
                    // A normal-cache hit also returns early. When the pool cache missed, a pool
                    // preload was already started above, and this lookup still runs.
                    final AdLoader adLoader = AdCachePool.getInstance().getNormalCache(worker.cacheKey);
                    if (adLoader != null) {
                        worker.loadFromCache(config, adLoader);
                        return;
                    }
                }
            }

            // 虚拟位请求模式下从宿主加载器获取广告源
            if (worker.isVAdPosIdRequestMode() && worker.hostLoader != null) {
                // Reuses the host loader's ad source instead of building its own groups. No config
                // statistics are recorded on this path.
                worker.loadFromHostLoader(config, worker.hostLoader);
                LogUtils.logv(AdWorker.AD_LOG_TAG, worker.adPositionId + " " + worker.vAdPosId + " 该广告从其他物理位加载虚拟位中获取广告源");
                return;
            }

            // 配置广告
            final int adType = config.getAdPositionType();
            // The global overTime for this ad type is reported as the stratify best-waiting value
            // in every bean built below.
            final int intervalTime = AdConfigManager.getInstance().getGlobalConfigByAdType(adType).overTime;
            final SessionStatisticsItem item = worker.getSessionStatistics(sessionId);
            final long startRequestTimeMillis = item.getStartRequestTimeMillis();
            // 配置内容为空，不能进行后续广告请求操作
            if (config.isEmpty() && !TextUtils.isEmpty(config.getStgId())) {
                AdUnitStatisticsBean statisticsAdBean = AdUnitStatisticsBean.makeCommonStatisticsAdBean(config);
                statisticsAdBean.setSessionId(sessionId);
                statisticsAdBean.setAdPosId(worker.adPositionId);
                statisticsAdBean.setStartRequestTime(startRequestTimeMillis);
                if (worker.isFillHighEcpmMode()) {
                    statisticsAdBean.setStgType("2");
                } else if (worker.isFillHighEcpmPoolMode()) {
                    // 高价值广告池模式需要上报为3
                    statisticsAdBean.setStgType("3");
                } else {
                    statisticsAdBean.setStgType(config.isCache() ? "0" : "1");
                }
                if (worker.isFillHighEcpmPoolMode()) {
                    statisticsAdBean.setFinishRequestTime(worker.poolFinishTime);
                } else {
                    statisticsAdBean.setFinishRequestTime(System.currentTimeMillis());
                }
                statisticsAdBean.setConfigResultCode(0);
                statisticsAdBean.setStratifyBestWaiting(intervalTime);
                StatisticsHelper.doAdRequestStatistic(statisticsAdBean);
                ThreadUtils.runInUIThread(() -> {
                    worker.appendDebugMessage(config.getAdPosName());
                    if (worker.adListener != null) {
                        worker.adListener.onAdFailed(config.getAdPosName());
                    }
                });
                return;
            }
            // Marks the start of ad-source requests. uploadAdUnitRequestEvent later measures the
            // unit request duration from this time.
            long startAdSourceRequestTime = System.currentTimeMillis();
            item.setStartRequestAdSourceTimeMillis(startAdSourceRequestTime);

            // This bean is kept on the session item rather than sent. uploadAdUnitRequestEvent
            // sends it later if no loader succeeds.
            AdUnitStatisticsBean statisticsAdBean = AdUnitStatisticsBean.makeCommonStatisticsAdBean(config);
            statisticsAdBean.setSessionId(sessionId);
            statisticsAdBean.setAdPosId(worker.adPositionId);
            statisticsAdBean.setStartRequestTime(startAdSourceRequestTime);
            if (worker.isFillHighEcpmMode()) {
                statisticsAdBean.setStgType("2");
            } else if (worker.isFillHighEcpmPoolMode()) {
                statisticsAdBean.setStgType("3");
            } else {
                statisticsAdBean.setStgType(config.isCache() ? "0" : "1");
            }
            statisticsAdBean.setStratifyBestWaiting(intervalTime);
            ArrayList<PositionConfigBean.PositionConfigItem> adConfig = config.getAdConfig();
            if (adConfig != null && adConfig.size() > 0) {
                // The priority reported is the one on the last config item.
                statisticsAdBean.setPriority(String.valueOf(adConfig.get(adConfig.size() - 1).getPriorityS()));
            }
            item.setAdUnitRequestBean(statisticsAdBean);

            // This bean reports the config result itself and is sent right away, with result code
            // 0 and a start time taken from the session's config request.
            AdUnitStatisticsBean resultStatisticsAdBean = AdUnitStatisticsBean.makeCommonStatisticsAdBean(config);
            resultStatisticsAdBean.setSessionId(sessionId);
            resultStatisticsAdBean.setAdPosId(worker.adPositionId);
            resultStatisticsAdBean.setStartRequestTime(startRequestTimeMillis);
            if (worker.isFillHighEcpmMode()) {
                resultStatisticsAdBean.setStgType("2");
            } else if (worker.isFillHighEcpmPoolMode()) {
                resultStatisticsAdBean.setStgType("3");
            } else {
                resultStatisticsAdBean.setStgType(config.isCache() ? "0" : "1");
            }
            if (worker.isFillHighEcpmPoolMode()) {
                resultStatisticsAdBean.setFinishRequestTime(worker.poolFinishTime);
            } else {
                resultStatisticsAdBean.setFinishRequestTime(System.currentTimeMillis());
            }
            resultStatisticsAdBean.setConfigResultCode(0);
            resultStatisticsAdBean.setStratifyBestWaiting(intervalTime);
            StatisticsHelper.doAdRequestStatistic(resultStatisticsAdBean);

            worker.appendDebugMessage("产品位ID：" + worker.productAdId);
            worker.appendDebugMessage("物理位ID：" + worker.adPositionId);
            worker.appendDebugMessage("全局物理位ID：" + config.getCpAdPosId());
            worker.appendDebugMessage("虚拟广告位ID：" + config.getVAdPosId());
            worker.appendDebugMessage("广告位名称：" + config.getAdPosName());
            worker.appendDebugMessage("策略ID：" + config.getStgId());

            LogUtils.logd(AdWorker.AD_LOG_TAG, "产品位ID：" + worker.productAdId + "，物理位ID：" + worker.adPositionId + "广告配置请求成功");
            LogUtils.logd(AdWorker.AD_LOG_TAG, "产品位ID：" + worker.productAdId + "，物理位ID：" + worker.adPositionId + "广告配置间隔时间:" + config.getIntervalTime() + "秒");
            if (config.getAdConfig() != null) {
                LogUtils.logd(AdWorker.AD_LOG_TAG, "产品位ID：" + worker.productAdId + "，物理位ID：" + worker.adPositionId + "广告配置数组:" + config.getAdConfig().toString());
            }

            // createStratifyGroup replaces the previous group. A null group afterwards means the
            // config yielded no loaders.
            worker.createStratifyGroup(sessionId, config);

            if (worker.stratifyGroup == null) {
                LogUtils.loge(AdWorker.AD_LOG_TAG, "产品位ID：" + worker.productAdId + "，物理位ID：" + worker.adPositionId + "，广告配置解析获取loader为空");
                ThreadUtils.runInUIThread(() -> {
                    // In fill-high-ecpm mode an empty group means no ad source beat the cached
                    // ecpm. The unit request event is still uploaded so the attempt is counted.
                    if (worker.isFillHighEcpmMode()) {
                        LogUtils.logi(AdWorker.AD_LOG_TAG2, "未加载广告源无大于缓存广告源ecpm");
                        worker.uploadAdUnitRequestEvent(sessionId);
                    }
                    if (worker.adListener != null) {
                        worker.adListener.onAdFailed("产品位ID：" + worker.productAdId + "，物理位ID：" + worker.adPositionId + "，广告配置解析获取loader为空");
                    }
                });
                StatisticsManager.getIns(worker.context).doAdErrorStat(2, worker.adPositionId, "", "", "广告配置解析获取loader为空");
                return;
            }

            worker.startLoadTime = System.currentTimeMillis();

            // Must run after the group exists, because it walks the group chain.
            worker.updateUnitRequestType(sessionId);

            LogUtils.logd(AdWorker.AD_LOG_TAG, "开始第一个广告分层组加载 物理位ID:" + worker.productAdId);

            // 虚拟位请求处理
            if (worker.isNormalMode() && !TextUtils.isEmpty(worker.vAdPosId)) {
                boolean addResult = VAdPosIdManager.getInstance().addVAdPosIdRequest(worker.vAdPosId, worker);
                if (addResult) {
                    LogUtils.logv(AdWorker.AD_LOG_TAG, worker.adPositionId + " " + worker.vAdPosId + " 该广告有相同虚拟位在加载");
                    return;
                } else {
                    LogUtils.logv(AdWorker.AD_LOG_TAG, worker.adPositionId + " " + worker.vAdPosId + " 该广告作为虚拟位宿主在加载");
                }
            }

            // Cleared just before loading so the timeout below only sees results from this load.
            worker.adResultReceived = false;
            worker.stratifyGroup.load();
            // 数据请求超时
            int count = worker.getAdLoaderStratifyGroupCount();
            ThreadUtils.runInUIThreadDelayed(() -> {
                worker.cancelLoadingIfNoResult();
            }, worker.stratifyGroup.getBestWaiting() * count);
        }


    }

    /**
     * Returns the item for this session, creating and storing an empty one on first use, so
     * callers never receive null.
     */
    private SessionStatisticsItem getSessionStatistics(String sessionId) {
        SessionStatisticsItem statisticsItem;
        if (sessionStatistics.containsKey(sessionId)) {
            statisticsItem = sessionStatistics.get(sessionId);
        } else {
            statisticsItem = new SessionStatisticsItem();
            sessionStatistics.put(sessionId, statisticsItem);
        }
        return statisticsItem;
    }

    /**
     * With no ad config entries it returns at once and leaves any existing group untouched.
     */
    private void createStratifyGroup(String sessionId, PositionConfigBean config) {
        if (config.getAdConfig() == null) {
            return;
        }
        if (stratifyGroup != null) {
            // A succeeded loader that has not been closed means the previous ad cycle is
            // unfinished. The code only logs (and toasts in debug) and then replaces the group
            // anyway.
            if (getSucceedLoader() != null && !adClosed) {
                LogUtils.loge(AdWorker.AD_LOG_TAG, "重复调用com.obraren.sceneadsdk.adcore.core.AdWorker.load，须在com.obraren.sceneadsdk.adcore.core.IAdListener.onAdClosed中调用");
                LogUtils.loge(AdWorker.AD_LOG_TAG, "当前AdWorker未走完一个广告展示周期，重复调用com.obraren.sceneadsdk.adcore.core.AdWorker.load，会导致当前展示的广告源无回调，请调整至com.obraren.sceneadsdk.adcore.core.IAdListener.onAdClosed中调用com.obraren.sceneadsdk.adcore.core.AdWorker.load");
                if (SceneAdSdk.isDebug()) {
                    ToastUtils.showShort("重复调用AdWorker.load，须在onAdClosed中调用");
                }
            }
            adClosed = false;
            stratifyGroup.destroy();
        }

        long consumeTime = System.currentTimeMillis() - loadStartTime;
        // The boolean marks cache-filling loads: push-cache, fill-high-ecpm,
        // fill-virtual-position-cache and high-ecpm pool. Only normal and virtual-position-request
        // loads pass false.
        stratifyGroup = StratifyGroupFactory.createLoaderStratifyGroup(sessionId, isPushCacheMode() || isFillHighEcpmMode() || isFillVAdPosIdCacheMode() ||
                isFillHighEcpmPoolMode(), context, AdWorker.this, adPositionId, config, adListener, params, request, consumeTime);
    }

    /**
     * Loads an ad to push into the cache rather than for immediate display.
     */
    public void loadPushCache() {
        this.resetLoadFlags();
        addFlag(FLAG_PUSH_CACHE);
        this.doLoad();
    }

    /**
     * cacheAdBean must be set before doLoad, because statistics and getLowestEcmp read it during
     * and after the load.
     */
    public void loadFillHighEcpm(CacheAdInfo cacheAdBean) {
        this.resetLoadFlags();
        addFlag(FLAG_FILL_HIGH_ECPM);
        this.cacheAdBean = cacheAdBean;
        doLoad();
    }

    public void loadFillVADPosIdCache() {
        this.resetLoadFlags();
        addFlag(FLAG_FILL_VADPOSID_CACHE);
        doLoad();
    }

    /**
     * Pool mode skips the config fetch. The pre-fetched item and its request times are stored here
     * and used by requestFillHighEcpmPoolConfig on a background thread.
     */
    public void loadFillHighEcpmPool(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, long requestStartTime, long requestFinishTime) {
        this.resetLoadFlags();
        addFlag(FLAG_FILL_HIGH_ECPM_POOL);
        this.poolConfigItem = item;
        this.poolStartTime = requestStartTime;
        this.poolFinishTime = requestFinishTime;
        this.doLoad();
    }

    public void show(Activity activity) {
        show(activity, -1);
    }

    /**
     * Runs on the UI thread. It does nothing if the worker is destroyed or has no group.
     * show(activity) passes index -1.
     */
    public void show(Activity activity, int index) {
        ThreadUtils.runInUIThread(() -> {
            if (!isDestroy()) {
                if (stratifyGroup != null) {
                    stratifyGroup.show(activity, index);
                }
            }
        });
    }

    public boolean isCacheMode() {
        return cacheMode;
    }

    /**
     * Returns null unless loadFillHighEcpm supplied a cached-ad bean.
     */
    public Double getLowestEcmp() {
        if (cacheAdBean == null) {
            return null;
        }
        return cacheAdBean.getCachePlacementEcpm();
    }

    /**
     * Returns null until some loader has succeeded.
     */
    public NativeAd<?> getNativeADData() {
        AdLoader succeedLoader = getSucceedLoader();
        if (succeedLoader != null) {
            return succeedLoader.getNativeADData();
        } else {
            return null;
        }
    }

    /**
     * 高ecpm配置
     */
    private long poolStartTime;
    private long poolFinishTime;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem poolConfigItem;

    /**
     * Runs on the background executor. It opens a new session whose start time is the pool request
     * start, then feeds the item to ConfigResultListener as if it had just been fetched. With no
     * item it fails directly on this background thread, not on the UI thread.
     */
    private void requestFillHighEcpmPoolConfig() {
        if (poolConfigItem != null) {
            String sessionId = StatisticsHelper.randomSessionId();
            this.getSessionStatistics(sessionId).setStartRequestTimeMillis(poolStartTime);
            if (poolConfigItem.isSuccess()) {
                new ConfigResultListener(this, sessionId).onGetConfigSuccess(poolConfigItem);
            } else {
                new ConfigResultListener(this, sessionId).onGetConfigFail(-1, poolConfigItem.errorMsg);
            }
        } else {
            if (adListener != null) {
                adListener.onAdFailed("填充高价值广告池配置为空");
            }
        }
    }

    /**
     * Normal entry point for loading an ad to show.
     */
    public void load() {
        resetLoadFlags();
        addFlag(FLAG_NORMAL);
        doLoad();
    }

    /**
     * The checks run in a fixed order: SDK initialised, worker not destroyed, then the pool-mode
     * branch, then the local rule. Pool mode returns before loadStartTime and the rule lookup.
     */
    private void doLoad() {
        if (!SceneAdSdk.hasSdkInit()) {
            if (adListener != null) {
                adListener.onAdFailed("pleases init sdk first");
            }
            return;
        }
        // 已经调用过destroy() 不加载广告
        if (isDestroy()) {
            LogUtils.loge(AdWorker.AD_LOG_TAG, "AdWorker 已经执行destroy() 了");
            return;
        }

        if (isFillHighEcpmPoolMode()) {
            BackgroundExecutor.getInstance().execute(() -> requestFillHighEcpmPoolConfig());
            return;
        }

        this.loadStartTime = System.currentTimeMillis();

        // The rule is looked up locally, so the cache checks can run without fetching the config.
        // When it is null, normal mode falls through to a config fetch.
        PositionConfigBean adRule = AdRuleHelper.getAdRule(adPositionId);
        if (isNormalMode()) {
            if (adRule != null) {
                vAdPosId = adRule.getVAdPosId();
                adPositionType = adRule.getAdPositionType();
                cacheKey = getNormalCacheKey();
                // Virtual-position registration happens before the loading guard. A worker that
                // defers to an existing loader for the same virtual position returns without ever
                // marking itself as loading.
                if (!TextUtils.isEmpty(vAdPosId)) {
                    boolean addResult = VAdPosIdManager.getInstance().addVAdPosIdRequest(vAdPosId, this);
                    if (addResult) {
                        LogUtils.logv(AD_LOG_TAG, adPositionId + " " + vAdPosId + " 该广告有相同虚拟位在加载");
                        return;
                    } else {
                        LogUtils.logv(AD_LOG_TAG, adPositionId + " " + vAdPosId + " 该广告作为虚拟位宿主在加载");
                    }
                }
            }
            // 判断当前加载状态
            if (!loading.compareAndSet(false, true)) {
                LogUtils.loge(AD_LOG_TAG, "当前 AdWorker 正在加载中，拦截load重复加载");
                return;
            }
            // 判断当前有广告，已加载，转发onAdLoaded
            if (!allAdLoaderLoadError()) {
                AdLoader succeedLoader = getSucceedLoader();
                if (succeedLoader != null && !succeedLoader.isHasTransferShow()) {
                    LogUtils.loge(AD_LOG_TAG, "当前 AdWorker 有广告填充但未展示，拦截load重复加载");
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                    return;
                }
            }
            // 加载广告
            if (adRule != null) {
                vAdPosId = adRule.getVAdPosId();
                adPositionType = adRule.getAdPositionType();
                cacheKey = getNormalCacheKey();

                // 高价值广告池缓存
                if (adRule.isEnableCacheHighEcpmAdPool()) {
                    // 使用新的缓存key缓存
                    final String highEcpmPoolCacheKey = getHihgEcpmPoolCacheKey();
                    final AdLoader adLoader = AdCachePool.getInstance().getHighEcpmPoolCache(highEcpmPoolCacheKey);
                    if (adLoader != null) {
                        cacheKey = highEcpmPoolCacheKey;
                        loadFromCache(adRule, adLoader);
                        return;
                    }
                    // 缓存中无广告数据请求高价值广告
                    AdPreLoader.getInstance().startLoadHighEcpmAdPoolByCacheKey(highEcpmPoolCacheKey);
                } else {
                    LogUtils.loge(AdWorker.AD_LOG_TAG, "配置不从高价值广告池中获取广告");
                }
                // 普通缓存
                if (adRule.isEnableCache()) {
                    AdLoader loader = AdCachePool.getInstance().getNormalCache(cacheKey);
                    if (loader != null) {
                        loadFromCache(adRule, loader);
                        return;
                    }
                } else {
                    // When the rule disables the normal cache, any ad already stored under this
                    // key is cleared.
                    AdCachePool.getInstance().clearNormalCache(cacheKey);
                }
            }
        }

        // 虚拟位请求
        if (isVAdPosIdRequestMode() && adRule != null) {
            vAdPosId = adRule.getVAdPosId();
            adPositionType = adRule.getAdPositionType();
            cacheKey = getNormalCacheKey();
            if (hostLoader != null) {
                loadFromHostLoader(adRule, hostLoader);
                LogUtils.logv(AD_LOG_TAG, adPositionId + " " + vAdPosId + " 该广告从其他物理位加载虚拟位中获取广告源");
            }
            return;
        }

        LogUtils.logv(AdWorker.AD_LOG_TAG, adPositionId + "广告配置开始请求数据");

        // Each config fetch gets a fresh session id, so statistics of separate loads are kept
        // apart in sessionStatistics.
        String sessionId = StatisticsHelper.randomSessionId();
        this.getSessionStatistics(sessionId).setStartRequestTimeMillis(System.currentTimeMillis());

        AdConfigController.getInstance(context).fetchPositionConfig(productAdId, adPositionId, new ConfigResultListener(this, sessionId));
    }

    /**
     * Builds a single-loader group around the host's loader. The host loader's session id is
     * reused so the statistics line up with the host session. cacheMode is left unchanged.
     */
    private void loadFromHostLoader(PositionConfigBean config, AdLoader adLoader) {
        GroupConfig groupConfig = new GroupConfig();
        groupConfig.setTargetWorker(this);
        groupConfig.setAdPositionID(adPositionId);
        groupConfig.setListener(adListener);
        groupConfig.setContext(context);
        groupConfig.setAdWorkerParams(params);
        groupConfig.setStgId(config.getStgId());
        groupConfig.setAdPositionType(config.getAdPositionType());
        groupConfig.setSessionId(adLoader.getSessionId());

        stratifyGroup = CacheStratifyGroupFactory.newForHost(groupConfig, adLoader);
        appendDebugMessage("广告源：" + adLoader.getSource().getSourceType());
        appendDebugMessage("策略中的优先级：" + adLoader.getPriorityS());
        appendDebugMessage("优先级中的权重：" + adLoader.getWeightL());
        appendDebugMessage("是否从缓存获取：" + false);
        appendDebugMessage("广告源ID：" + adLoader.getPositionId());
        stratifyGroup.load();
    }

    /**
     * Like loadFromHostLoader, but the loader comes from a cache pool and this worker is marked as
     * cache mode.
     */
    private void loadFromCache(PositionConfigBean config, AdLoader adLoader) {
        GroupConfig groupConfig = new GroupConfig();
        groupConfig.setTargetWorker(this);
        groupConfig.setAdPositionID(adPositionId);
        groupConfig.setListener(adListener);
        groupConfig.setContext(context);
        groupConfig.setAdWorkerParams(params);
        groupConfig.setStgId(config.getStgId());
        groupConfig.setAdPositionType(config.getAdPositionType());
        groupConfig.setSessionId(adLoader.getSessionId());

        // The loader's original worker is also marked cache mode. Its strategy type is rewritten
        // to "0" unless that worker filled the high-ecpm cache or pool. A pool-filled loader
        // instead takes the module id and name of the current config.
        AdWorker worker = adLoader.getTargetWorker();
        if (worker != null) {
            worker.cacheMode = true;
            if (worker.isFillHighEcpmMode() || worker.isFillHighEcpmPoolMode()) {
                if (worker.isFillHighEcpmPoolMode()) {
                    adLoader.getStatisticsAdBean().setAdModule(config.getModuleId());
                    adLoader.getStatisticsAdBean().setAdModuleName(config.getModuleName());
                }
            } else {
                adLoader.getStatisticsAdBean().setStgType("0");
            }
        }

        stratifyGroup = CacheStratifyGroupFactory.newForCache(groupConfig, adLoader);
        cacheMode = true;
        appendDebugMessage("广告源：" + adLoader.getSource().getSourceType());
        appendDebugMessage("策略中的优先级：" + adLoader.getPriorityS());
        appendDebugMessage("优先级中的权重：" + adLoader.getWeightL());
        appendDebugMessage("是否从缓存获取：" + true);
        appendDebugMessage("广告源ID：" + adLoader.getPositionId());
        stratifyGroup.load();
    }

    /**
     * Package-private. The list is shared with the wrapper, so listeners added after construction
     * can also receive its callbacks.
     */
    void addAdListener(IAdListener adListener) {
        this.adListeners.add(adListener);
    }

    public long getStartLoadTime() {
        return this.startLoadTime;
    }

    /**
     * Labels the request shape. A group with fewer than two loaders counts as serial, otherwise as
     * parallel, and a bidding group is looked up on the head only. Example: groups of sizes 1 and
     * 3 with no bidding give "串并行". With bidding but no parallel group the label is "并行".
     */
    private void updateUnitRequestType(String sessionId) {
        AdLoaderStratifyGroup stratifyGroup = this.stratifyGroup;
        boolean hasBiddingGroup = false;
        if (stratifyGroup instanceof BaseAdLoaderGroup) {
            BaseAdLoaderGroup biddingStratifyGroup = (BaseAdLoaderGroup) this.stratifyGroup;
            if (biddingStratifyGroup.getAdLoaderBiddingStratifyGroup() != null) {
                hasBiddingGroup = true;
            }
        }
        boolean hasSerialGroup = false;
        boolean hasParallelGroup = false;
        while (stratifyGroup != null) {
            if (stratifyGroup.getAdLoadersSize() < 2) {
                if (!hasSerialGroup) {
                    hasSerialGroup = true;
                }
            } else {
                if (!hasParallelGroup) {
                    hasParallelGroup = true;
                }
            }
            // Once both kinds are seen, the rest of the chain cannot change the label.
            if (hasSerialGroup && hasParallelGroup) {
                break;
            }
            stratifyGroup = stratifyGroup.getNextAdLoaderStratifyGroup();
        }
        String unitRequestType;
        if (hasParallelGroup) {
            if (hasBiddingGroup) {
                unitRequestType = "混合串并行";
            } else {
                unitRequestType = "串并行";
            }
        } else {
            if (hasBiddingGroup) {
                unitRequestType = "并行";
            } else {
                unitRequestType = "串行";
            }
        }
        this.getSessionStatistics(sessionId).setUnitRequestType(unitRequestType);
    }

    /**
     * Increments a per-session counter, creating the session item if needed.
     */
    public void addUnitRequestNum(String sessionId){
        SessionStatisticsItem statisticsItem = this.getSessionStatistics(sessionId);
        statisticsItem.setUnitRequestNum(statisticsItem.getUnitRequestNum() + 1);
    }

    public int getUnitRequestNum(String sessionId){
        SessionStatisticsItem statisticsItem = this.getSessionStatistics(sessionId);
        return statisticsItem.getUnitRequestNum();
    }

    public String getUnitRequestType(String sessionId){
        SessionStatisticsItem statisticsItem = this.getSessionStatistics(sessionId);
        return statisticsItem.getUnitRequestType();
    }

    /**
     * Counts loaders that filled during this session. uploadAdUnitRequestEvent reports it as the
     * fill count.
     */
    public void addAdLoadedSuccessCount(String sessionId){
        SessionStatisticsItem statisticsItem = this.getSessionStatistics(sessionId);
        statisticsItem.setAdLoadedSuccessCount(statisticsItem.getAdLoadedSuccessCount() + 1);
    }

    /**
     * Uploads the unit request result once per session. With a succeeded loader it sends that
     * loader's bean, and its duration is the bean's finish time minus the ad-source start time.
     * Otherwise it sends the stored request bean with fill count 0. If neither exists, nothing is
     * sent and the flag stays false, so a later call can still upload.
     */
    public void uploadAdUnitRequestEvent(String sessionId) {
        final SessionStatisticsItem statisticsItem = this.getSessionStatistics(sessionId);
        boolean hasUploadAdUnitRequestEvent = statisticsItem.isHasUploadAdUnitRequestEvent();
        final int adLoadedSuccessCount = statisticsItem.getAdLoadedSuccessCount();
        final int unitRequestNum = statisticsItem.getUnitRequestNum();
        final String unitRequestType = statisticsItem.getUnitRequestType();
        final AdUnitStatisticsBean adUnitRequestBean = statisticsItem.getAdUnitRequestBean();
        if (hasUploadAdUnitRequestEvent) {
            return;
        }
        AdLoader AdLoader = this.getSucceedLoader();
        if (AdLoader != null) {
            AdUnitStatisticsBean statisticsAdBean = AdLoader.getStatisticsAdBean();
            // In fill-high-ecpm mode it adds the cached ad beside the new one. cacheTake is the
            // new loader's cache time minus the cached ad's cache time.
            if (this.isFillHighEcpmMode()){
                statisticsAdBean.setStgType("2");
                statisticsAdBean.setCachePlacementId(this.cacheAdBean.getCachePlacementId());
                statisticsAdBean.setCacheSourceId(this.cacheAdBean.getCacheSourceId());
                statisticsAdBean.setCachePlacementEcpm(this.cacheAdBean.getCachePlacementEcpm());
                statisticsAdBean.setCachePlacementPriority(this.cacheAdBean.getCachePlacementPriority());
                statisticsAdBean.setCurrentPlacementId(AdLoader.getPositionId());
                statisticsAdBean.setCurrentSourceId(AdLoader.getSource().getSourceType());
                statisticsAdBean.setCurrentPlacementEcpm(AdLoader.getEcpm());
                statisticsAdBean.setCurrentPlacementPriority(AdLoader.getStatisticsAdBean().getPriority());
                statisticsAdBean.setCacheTake(AdLoader.getCacheTime() - this.cacheAdBean.getCacheTime());
            } else if (this.isFillHighEcpmPoolMode()) {
                // 高价值广告池模式需要上报为3
                statisticsAdBean.setStgType("3");
            }
            statisticsAdBean.setFillCount(adLoadedSuccessCount);
            statisticsAdBean.setUnitRequestNum(unitRequestNum);
            statisticsAdBean.setUnitRequestType(unitRequestType);

            long startRequestAdSourceTime = statisticsItem.getStartRequestAdSourceTimeMillis();
            StatisticsHelper.adUnitRequestStatistic(statisticsAdBean, statisticsAdBean.getFinishRequestTime() - startRequestAdSourceTime);
            statisticsItem.setHasUploadAdUnitRequestEvent(true);
        } else {
            if (adUnitRequestBean != null) {
                if (this.isFillHighEcpmMode()){
                    adUnitRequestBean.setStgType("2");
                } else if (this.isFillHighEcpmPoolMode()) {
                    // 高价值广告池模式需要上报为3
                    adUnitRequestBean.setStgType("3");
                }
                adUnitRequestBean.setFillCount(0);
                adUnitRequestBean.setUnitRequestNum(unitRequestNum);
                adUnitRequestBean.setUnitRequestType(unitRequestType);

                adUnitRequestBean.setFinishRequestTime(System.currentTimeMillis());
                StatisticsHelper.adUnitRequestStatistic(adUnitRequestBean, adUnitRequestBean.getAdRequestTake());
                statisticsItem.setHasUploadAdUnitRequestEvent(true);
            }
        }
    }

    /**
     * Always marks the worker destroyed. It only releases the group, context and params when every
     * loader failed (or no group exists) or the succeeded ad has already been shown. Otherwise
     * they are kept.
     */
    public void destroy() {
        LogUtils.logd("xmscenesdk_StratifyGroup_", this + "执行了destroy");
        this.destroyed.set(true);
        if (allAdLoaderLoadError() || getSucceedLoader() != null && getSucceedLoader().isHasTransferShow()) {
            if (stratifyGroup != null) {
                stratifyGroup.destroy();
                stratifyGroup = null;
            }
            context = null;
            params = null;
        }
    }

    public boolean isSupportNativeRender() {
        return getSucceedLoader() != null && getSucceedLoader().isSupportNativeRender();
    }

    /**
     * The group receives the adListener reference when it is created, so a listener set after a
     * load does not reach the group that is already loading.
     */
    public void setAdListener(IAdListener listener) {
        adListener = new AdListenerGroup(listener, adListeners) {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Both result callbacks release the loading guard and record that a result
                // arrived. This stops the timeout task from deregistering the virtual position.
                AdWorker.this.resetLoading();
                adResultReceived = true;
            }

            @Override
            public void onAdFailed(String s) {
                super.onAdFailed(s);
                AdWorker.this.resetLoading();
                adResultReceived = true;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adClosed = true;
            }
        };
    }

    /**
     * True once any loader in the current group has succeeded, including a loader served from a
     * cache.
     */
    public boolean isReady() {
        return getSucceedLoader() != null;
    }

    public boolean isDestroy() {
        return this.destroyed.get();
    }

    public String getPosition() {
        return adPositionId;
    }

    /**
     * compareAndSet only clears the flag when it is set.
     */
    private void resetLoading() {
        loading.compareAndSet(true, false);
    }

    /**
     * When no result has arrived for this load, the worker is removed from the virtual-position
     * registry so other requests stop waiting on it.
     */
    private void cancelLoadingIfNoResult() {
        // The flag is cleared even when a result already arrived, so a timed-out load never blocks
        // the next call to load.
        loading.compareAndSet(true, false);
        if (!adResultReceived) {
            VAdPosIdManager.getInstance().forceRemoveVAdPosIdRequest(this);
        }
    }

    public IAdListener getADListener() {
        return adListener;
    }

    /**
     * BaseAdLoaderGroup reports its own worker-level succeeded loader. Other groups report the
     * loader they hold.
     */
    public AdLoader getSucceedLoader() {
        if (stratifyGroup != null) {
            if (stratifyGroup instanceof BaseAdLoaderGroup) {
                return ((BaseAdLoaderGroup) stratifyGroup).getAdWorkerSucceedLoader();
            } else {
                return stratifyGroup.getSucceedLoader();
            }
        }
        return null;
    }

    /**
     * 获取当前广告获取源
     *
     * @return 广告源
     */
    public AdSource getAdSource() {
        AdLoader AdLoader = this.getSucceedLoader();
        if (AdLoader != null) {
            return AdLoader.getSource();
        }
        return null;
    }

    public AdWorkerParams getParams() {
        return params;
    }

    public AdSourceInfo getAdInfo() {
        AdLoader loader = getSucceedLoader();
        if (loader != null) {
            return loader.getAdInfo();
        }
        return null;
    }

    /**
     * Counts the groups in the linked chain. The timeout delay in the config success path is
     * multiplied by this count.
     */
    public int getAdLoaderStratifyGroupCount() {
        int index = 0;
        AdLoaderStratifyGroup adLoaderStratifyGroup = this.stratifyGroup;
        while (adLoaderStratifyGroup != null) {
            index++;
            adLoaderStratifyGroup = adLoaderStratifyGroup.getNextAdLoaderStratifyGroup();
        }
        return index;
    }

    /**
     * No group counts as all failed. The walk returns false as soon as one group still has a
     * loader that did not fail.
     */
    public boolean allAdLoaderLoadError() {
        AdLoaderStratifyGroup adLoaderStratifyGroup = this.stratifyGroup;
        if (adLoaderStratifyGroup == null) {
            return true;
        }
        while (adLoaderStratifyGroup != null) {
            if (!adLoaderStratifyGroup.allAdLoaderLoadError()) {
                return false;
            }
            adLoaderStratifyGroup = adLoaderStratifyGroup.getNextAdLoaderStratifyGroup();
        }
        return true;
    }

    /**
     * The request object is changed in place, so any worker sharing it, such as one made by
     * newCacheAdWorker, sees the new path.
     */
    public void updateAdPath(SceneAdPath adPath) {
        if (adPath == null) {
            LogUtils.logw(null, "updateAdPath: path is null");
            return;
        }
        LogUtils.logi(null, "updateAdPath," + "entrance : " + adPath.getActivityEntrance() + ", source : " + adPath.getActivitySource());
        this.request.setAdPath(adPath);
    }

    /**
     * Session id to statistics item. Entries are created on demand and never removed in this
     * class.
     */
    private final HashMap<String, SessionStatisticsItem> sessionStatistics = new HashMap<>();

    /**
     * The virtual position id wins when it is set, so positions sharing a virtual position share
     * one normal cache entry. Otherwise the physical position id is the key.
     */
    public String getNormalCacheKey() {
        if (TextUtils.isEmpty(vAdPosId)) {
            return adPositionId;
        } else {
            return vAdPosId;
        }
    }

    /**
     * All positions with the same position type share this pool key. It matches the cacheKey that
     * pool-mode loads store under.
     */
    public String getHihgEcpmPoolCacheKey() {
        return String.valueOf(adPositionType);
    }

    /**
     * Outside debug mode it records nothing and returns a fixed placeholder. In debug it returns
     * everything accumulated so far.
     */
    public String appendDebugMessage(String message) {
        if (!SceneAdSdk.isDebug()) {
            return "非测试环境不输出";
        }
        if (debugBuilder == null) {
            debugBuilder = new StringBuilder("");
        }
        debugBuilder.append(message);
        debugBuilder.append("\n");
        return debugBuilder.toString();
    }

    /**
     * Creates the builder on first use, so this never returns null even when nothing was appended.
     */
    public String getDebugMessage() {
        if (debugBuilder == null) {
            debugBuilder = new StringBuilder("");
        }
        return debugBuilder.toString();
    }
}
