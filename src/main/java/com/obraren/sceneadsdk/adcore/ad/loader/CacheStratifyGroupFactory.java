/*
 * Wraps a loader into a stratify group for two reuse cases. In the cache case the loader already
 * holds an ad, so the group's load reports it as loaded at once. In the host case the group makes
 * a new loader from the host's ad source and item and loads its own ad.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import adconfig.AdConfigManager;

/**
 * 以一个已加载的缓存广告加载器生成分层组，加载时直接回调加载成功
 */
public final class CacheStratifyGroupFactory {

    private CacheStratifyGroupFactory() {
    }

    public static AdLoaderStratifyGroup newForCache(GroupConfig groupConfig, AdLoader adLoader) {
        // The group is built with fillCache false, so an ad reported from it is not put back into
        // the cache pool.
        NormalStratifyGroup group = new NormalStratifyGroup(groupConfig, false) {
            @Override
            public void load() {
                // No network request is made. load() only marks the group succeeded and reports
                // the loader added below, so it needs headLoader to be that loader.
                callbackSucceed = true;
                countLoadedSuccess(headLoader);
                callbackLoaded(headLoader);
            }
        };
        // The loader is detached and then rebound to this config's worker, group and listener
        // before it is added, so its callbacks reach the new owner.
        adLoader.disconnect();
        adLoader.toEntity(groupConfig, groupConfig.getTargetWorker(), group, groupConfig.getListener());
        group.addAdLoader(adLoader);
        return group;
    }

    /**
     * 等待虚拟位宿主的AdWorker：以宿主加载成功的广告源配置新建加载器，加载自己的广告，宿主的广告留给宿主
     */
    public static AdLoaderStratifyGroup newForHost(GroupConfig groupConfig, AdLoader hostLoader) {
        NormalStratifyGroup group = new NormalStratifyGroup(groupConfig, false);
        // The best-waiting time is the overTime of the global config for this position type, the
        // same value StratifyGroupFactory uses.
        group.setBestWaiting(AdConfigManager.getInstance().getGlobalConfigByAdType(groupConfig.getAdPositionType()).overTime);
        group.addAdLoader(hostLoader.getSource().createLoader(groupConfig.getContext(), hostLoader.getItem(), groupConfig));
        return group;
    }
}
