/*
 * Base for loading and showing one ad source position. load checks that the source is ready and
 * then calls the subclass's loadAfterInit, which must end in either loadSucceed or loadFailed.
 * Those two methods set the result flags, record timing and statistics, and pass the loader to its
 * parent stratify group on the UI thread. Loaders in a group are linked through nextLoader and
 * preLoader, and both getSucceedLoader and destroy walk that chain forward from this loader.
 * toEntity rebinds an existing loader to a new worker, group and listener before it is shown.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.AdSourceInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import statisticsbean.AdUnitStatisticsBean;

/**
 * 广告加载器：加载并展示一个广告源位的广告。
 * 同一分层组内的加载器组成双向链表，加载结果交给所属的分层组处理。
 */
public abstract class AdLoader {

    public static final String AD_LOG_TAG = "xmscenesdk_AdLoader";

    /**
     * 是否已有加载结果，及是否加载成功
     */
    public boolean mHasLoadResult;
    /**
     * Read together with mHasLoadResult; it is false both before any result and after a failure.
     */
    public boolean loadSucceed;

    /**
     * 广告源实时返回的ecpm（竞价），及配置中的ecpm
     */
    public Double curADSourceEcpmPrice;
    /**
     * Comes from the config item and stays null when the item has no ecpm.
     */
    public Double thirdEcpm;

    protected final Context context;
    protected final AdSource source;
    protected final PositionConfigBean.PositionConfigItem item;
    protected final String positionId;
    protected final int adType;
    protected final int priorityS;
    protected final int weightL;
    protected final String sceneAdId;
    /**
     * Not final because toEntity replaces it; ZhiKeSplashLoader reads its banner container when
     * showing.
     */
    protected AdWorkerParams params;
    protected String sessionId;
    protected AdWorker targetWorker;
    /**
     * Replaced by toEntity and possibly null, so subclasses forward each event behind a null
     * check.
     */
    protected IAdListener adListener;

    /**
     * Created along with the loader and filled in the constructor with session, position,
     * strategy, priority, placement and source.
     */
    private final AdUnitStatisticsBean statisticsAdBean = new AdUnitStatisticsBean();

    /**
     * Links in the group's chain; destroy and getSucceedLoader follow only nextLoader.
     */
    private AdLoader nextLoader;
    private AdLoader preLoader;
    private AdLoaderStratifyGroup parentGroup;
    private int index;
    private boolean parentHasProcess;
    /**
     * Set on the first call to show and never cleared.
     */
    private boolean hasTransferShow;
    private boolean cache;
    private boolean highEcpmPoolCache;
    private boolean vADPosIdRequest;
    private long cacheTime;

    protected AdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, GroupConfig groupConfig) {
        this.context = context;
        this.source = source;
        this.item = item;
        // The item's values are copied once, so later changes to the item do not reach these
        // fields.
        this.positionId = item.getAdId();
        this.adType = item.getAdType();
        this.priorityS = item.getPriorityS();
        this.weightL = item.getWeightL();
        this.thirdEcpm = item.getEcpm();
        this.sceneAdId = groupConfig.getAdPositionID();
        this.params = groupConfig.getAdWorkerParams();
        this.sessionId = groupConfig.getSessionId();
        this.targetWorker = groupConfig.getTargetWorker();
        this.adListener = groupConfig.getListener();
        statisticsAdBean.setSessionId(sessionId);
        statisticsAdBean.setAdPosId(sceneAdId);
        statisticsAdBean.setStgId(groupConfig.getStgId());
        statisticsAdBean.setAdPosType(groupConfig.getAdPositionType());
        statisticsAdBean.setPriority(String.valueOf(priorityS));
        statisticsAdBean.setCurrentPlacementId(positionId);
        statisticsAdBean.setCurrentSourceId(source.getSourceType());
    }

    /**
     * 加载广告，广告源未初始化时直接失败
     */
    public void load() {
        // The start time is stamped even when the source is not ready, so a failed load still has
        // both times.
        statisticsAdBean.setStartRequestTime(System.currentTimeMillis());
        if (!source.isReady()) {
            loadFailed(source.getSourceType() + "广告源未初始化");
            return;
        }
        loadAfterInit();
    }

    /**
     * 向广告源SDK请求广告，结果通过 {@link #loadSucceed()} / {@link #loadFailed(String)} 返回
     */
    protected abstract void loadAfterInit();

    /**
     * 展示已加载的广告
     */
    protected abstract void doShow(Activity activity);

    protected void loadSucceed() {
        // Flags are set before the group is told, so getSucceedLoader already treats this loader
        // as succeeded.
        mHasLoadResult = true;
        loadSucceed = true;
        // 广告源没有返回实时价格时，以配置的ecpm参与比价
        if (curADSourceEcpmPrice == null) {
            // e.g. with no live price and a config ecpm of 12.5, the loader competes at 12.5; with
            // neither, the price stays null and getEcpm gives 0.
            curADSourceEcpmPrice = thirdEcpm;
        }
        statisticsAdBean.setFinishRequestTime(System.currentTimeMillis());
        statisticsAdBean.setCurrentPlacementEcpm(getEcpm());
        LogUtils.logi(AD_LOG_TAG, sceneAdId + " " + source.getSourceType() + " " + positionId + " 加载成功");
        // Without a parent group, the result is only recorded on this loader.
        if (parentGroup != null) {
            parentGroup.succeedOnUiThread(this);
        }
    }

    protected void loadFailed(String msg) {
        mHasLoadResult = true;
        // Also clears a success flag left over from an earlier load.
        loadSucceed = false;
        statisticsAdBean.setFinishRequestTime(System.currentTimeMillis());
        LogUtils.logi(AD_LOG_TAG, sceneAdId + " " + source.getSourceType() + " " + positionId + " 加载失败：" + msg);
        // Load failures are sent with error type 1, and show failures with type 2.
        loadFailStat(msg);
        if (parentGroup != null) {
            parentGroup.failOnUiThread(this);
        }
    }

    public void show(Activity activity, int index) {
        // Marked before doShow, so the flag is set even if doShow fails.
        hasTransferShow = true;
        doShow(activity);
    }

    /**
     * 在新的分层组/AdWorker中使用此加载器（如从缓存取得），之后的回调发给新的监听
     */
    public AdLoader toEntity(GroupConfig groupConfig, AdWorker worker, AdLoaderStratifyGroup group, IAdListener listener) {
        // Returns this same loader rather than a copy, so its load result and ECPM stay as they
        // were.
        this.targetWorker = worker;
        this.parentGroup = group;
        this.adListener = listener;
        this.params = groupConfig.getAdWorkerParams();
        return this;
    }

    public void loadFailStat(String msg) {
        StatisticsManager.getIns(SceneAdSdk.getApplication()).doAdErrorStat(1, sceneAdId, positionId, source.getSourceType(), msg);
    }

    public void showFailStat(String msg) {
        StatisticsManager.getIns(SceneAdSdk.getApplication()).doAdErrorStat(2, sceneAdId, positionId, source.getSourceType(), msg);
    }

    /**
     * 销毁此加载器及其后的加载器
     */
    public void destroy() {
        // The next loader is read before disconnect clears the link; otherwise the rest of the
        // chain would not be destroyed.
        AdLoader next = nextLoader;
        disconnect();
        doDestroy();
        if (next != null) {
            next.destroy();
        }
    }

    protected void doDestroy() {
    }

    /**
     * 断开与前后加载器的连接
     */
    public void disconnect() {
        nextLoader = null;
        preLoader = null;
    }

    /**
     * 从此加载器往后第一个加载成功的加载器
     */
    public AdLoader getSucceedLoader() {
        // Checking mHasLoadResult keeps a loader without any result from counting.
        if (mHasLoadResult && loadSucceed) {
            return this;
        }
        // Searches forward only, e.g. in a chain A(failed), B(pending), C(succeeded), calling this
        // on A returns C.
        return nextLoader != null ? nextLoader.getSucceedLoader() : null;
    }

    public AdLoader getNextLoader() {
        return nextLoader;
    }

    public void setNextLoader(AdLoader nextLoader) {
        this.nextLoader = nextLoader;
    }

    public AdLoader getPreLoader() {
        return preLoader;
    }

    public void setPreLoader(AdLoader preLoader) {
        this.preLoader = preLoader;
    }

    public void setParentAdLoaderStratifyGroup(AdLoaderStratifyGroup group) {
        this.parentGroup = group;
    }

    public void setCurrentIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void markParentHasProcess() {
        parentHasProcess = true;
    }

    public boolean isParentHasProcess() {
        return parentHasProcess;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getSceneAdId() {
        return sceneAdId;
    }

    public int getAdType() {
        return adType;
    }

    public AdSource getSource() {
        return source;
    }

    public PositionConfigBean.PositionConfigItem getItem() {
        return item;
    }

    public int getPriorityS() {
        return priorityS;
    }

    public int getWeightL() {
        return weightL;
    }

    public String getSessionId() {
        return sessionId;
    }

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    public AdUnitStatisticsBean getStatisticsAdBean() {
        return statisticsAdBean;
    }

    /**
     * 竞价价格优先，否则为配置的ecpm，都没有时为0
     */
    public double getEcpm() {
        // Same order as the price used for comparison, e.g. a live price of 8.0 with a config of
        // 12.5 gives 8.0.
        if (curADSourceEcpmPrice != null) {
            return curADSourceEcpmPrice;
        }
        return thirdEcpm != null ? thirdEcpm : 0;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public boolean isHighEcpmPoolCache() {
        return highEcpmPoolCache;
    }

    public void setHighEcpmPoolCache(boolean highEcpmPoolCache) {
        this.highEcpmPoolCache = highEcpmPoolCache;
    }

    public boolean isVADPosIdRequest() {
        return vADPosIdRequest;
    }

    public void setVADPosIdRequest(boolean vADPosIdRequest) {
        this.vADPosIdRequest = vADPosIdRequest;
    }

    public boolean isHasTransferShow() {
        return hasTransferShow;
    }

    /**
     * 原生广告数据，非原生广告返回null
     */
    public NativeAd<?> getNativeADData() {
        // Native loaders override this; the default null makes isSupportNativeRender false.
        return null;
    }

    public boolean isSupportNativeRender() {
        return getNativeADData() != null;
    }

    public AdSourceInfo getAdInfo() {
        AdSourceInfo adInfo = new AdSourceInfo();
        adInfo.setEcpm(getEcpm());
        adInfo.setSourceId(source.getSourceType());
        // The int adType is converted with AdSourceType.valueOf.
        adInfo.setAdSourceType(AdSourceType.valueOf(adType));
        return adInfo;
    }
}
