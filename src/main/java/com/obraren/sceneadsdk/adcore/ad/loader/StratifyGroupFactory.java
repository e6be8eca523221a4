/*
 * Turns a position's config into a linked chain of waterfall groups, plus at most one shared
 * bidding group. Non-bidding items are grouped by priority, lowest number first, and sorted by
 * weight within each level. Bidding items all go into one group that every normal group refers to.
 * Items whose source is unknown, or that cannot make a loader, are dropped, and so are levels left
 * with no loaders. All groups share one best-waiting time.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdSourceManager;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import adconfig.AdConfigManager;

/**
 * 由广告位配置生成分层组链：普通配置项按优先级分层（优先级数值小的先加载），层内按权重排序；
 * 竞价配置项组成一个竞价分层组，与各层的结果比较ecpm。
 */
public final class StratifyGroupFactory {

    private StratifyGroupFactory() {
    }

    /**
     * @return 没有可用的加载器时返回null
     */
    public static AdLoaderStratifyGroup createLoaderStratifyGroup(String sessionId, boolean fillCache, Context context, AdWorker worker,
                                                                  String adPositionId, PositionConfigBean config, IAdListener listener,
                                                                  AdWorkerParams params, SceneAdRequest request, long consumeTime) {
        // The overTime from the global config for the position type, applied to every group in the
        // chain.
        long bestWaiting = AdConfigManager.getInstance().getGlobalConfigByAdType(config.getAdPositionType()).overTime;

        // The TreeMap keeps levels in ascending key order, so priorities 3, 1, 2 become groups in
        // the order 1, 2, 3.
        TreeMap<Integer, List<PositionConfigBean.PositionConfigItem>> levels = new TreeMap<>();
        List<PositionConfigBean.PositionConfigItem> biddingItems = new ArrayList<>();
        for (PositionConfigBean.PositionConfigItem item : config.getAdConfig()) {
            // Bidding items are taken out whatever their priority, so they never go into a
            // waterfall level.
            if (item.isBidding()) {
                biddingItems.add(item);
            } else {
                List<PositionConfigBean.PositionConfigItem> level = levels.get(item.getPriorityS());
                if (level == null) {
                    level = new ArrayList<>();
                    levels.put(item.getPriorityS(), level);
                }
                level.add(item);
            }
        }

        AdLoaderBiddingStratifyGroup biddingGroup = null;
        if (!biddingItems.isEmpty()) {
            // The bidding group's config uses priority 0.
            GroupConfig groupConfig = newGroupConfig(sessionId, context, worker, adPositionId, config, listener, params, 0);
            biddingGroup = new BiddingEcpmStratifyGroup(groupConfig);
            addLoaders(biddingGroup, context, groupConfig, biddingItems);
            // If no bidding item produced a loader, the group is dropped, so normal groups get
            // null as their bidding partner.
            if (biddingGroup.isEmpty()) {
                biddingGroup = null;
            } else {
                biddingGroup.setBestWaiting(bestWaiting);
            }
        }

        NormalStratifyGroup head = null;
        NormalStratifyGroup tail = null;
        for (Map.Entry<Integer, List<PositionConfigBean.PositionConfigItem>> level : levels.entrySet()) {
            GroupConfig groupConfig = newGroupConfig(sessionId, context, worker, adPositionId, config, listener, params, level.getKey());
            NormalStratifyGroup group = new NormalStratifyGroup(groupConfig, fillCache);
            List<PositionConfigBean.PositionConfigItem> items = level.getValue();
            // Collections.sort is stable, so items with equal weights keep their config order. For
            // example, weights 5, 2, 9 load as 2, 5, 9. The list inside the map is sorted in
            // place.
            Collections.sort(items, (o1, o2) -> Integer.compare(o1.getWeightL(), o2.getWeightL()));
            addLoaders(group, context, groupConfig, items);
            // An empty level is left out of the chain, and the previous group links straight to
            // the next non-empty one.
            if (group.isEmpty()) {
                continue;
            }
            group.setBestWaiting(bestWaiting);
            // All normal groups get the same bidding group instance, and a normal group with a
            // bidding group sends its show to it.
            group.setAdLoaderBiddingStratifyGroup(biddingGroup);
            if (head == null) {
                head = group;
            } else {
                // tail is never null here, because head and tail are set together on the first
                // group added.
                tail.setNextLoaderGroup(group);
            }
            tail = group;
        }

        // 只有竞价配置时，由一个空的普通分层组带动竞价分层组
        if (head == null && biddingGroup != null) {
            // This head has no loaders of its own. It exists only to drive the bidding group, and
            // its config uses priority 0.
            head = new NormalStratifyGroup(newGroupConfig(sessionId, context, worker, adPositionId, config, listener, params, 0), fillCache);
            head.setBestWaiting(bestWaiting);
            head.setAdLoaderBiddingStratifyGroup(biddingGroup);
        }
        // Null only when neither a normal level nor the bidding group ended up with any loader.
        return head;
    }

    /**
     * Makes a new config for each group, so groups never share one. Apart from priority, every
     * field comes from the same arguments.
     */
    private static GroupConfig newGroupConfig(String sessionId, Context context, AdWorker worker, String adPositionId,
                                              PositionConfigBean config, IAdListener listener, AdWorkerParams params, int priority) {
        GroupConfig groupConfig = new GroupConfig();
        groupConfig.setTargetWorker(worker);
        groupConfig.setSessionId(sessionId);
        groupConfig.setPriorityS(priority);
        groupConfig.setAdPositionID(adPositionId);
        groupConfig.setListener(listener);
        groupConfig.setAdWorkerParams(params);
        groupConfig.setContext(context);
        groupConfig.setAdPositionType(config.getAdPositionType());
        groupConfig.setStgId(config.getStgId());
        return groupConfig;
    }

    private static void addLoaders(AdLoaderStratifyGroup group, Context context, GroupConfig groupConfig,
                                   List<PositionConfigBean.PositionConfigItem> items) {
        for (PositionConfigBean.PositionConfigItem item : items) {
            // An unknown source type gives null from the manager, and a source can return null for
            // an ad type it does not support. Either way the item is logged and skipped.
            AdSource adSource = AdSourceManager.getInstance().getAdSource(item.getAdSource());
            AdLoader loader = adSource != null ? adSource.createLoader(context, item, groupConfig) : null;
            if (loader == null) {
                LogUtils.loge(AdWorker.AD_LOG_TAG, groupConfig.getAdPositionID() + " 不支持的广告源配置：" + item);
                continue;
            }
            // Loaders are added in item order, so the group keeps the weight order sorted above.
            group.addAdLoader(loader);
        }
    }
}
