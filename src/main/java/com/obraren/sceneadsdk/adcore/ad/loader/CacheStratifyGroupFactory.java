package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 以一个已加载的缓存广告加载器生成分层组，加载时直接回调加载成功
 */
public final class CacheStratifyGroupFactory {

    private CacheStratifyGroupFactory() {
    }

    public static AdLoaderStratifyGroup newForCache(GroupConfig groupConfig, AdLoader adLoader) {
        NormalStratifyGroup group = new NormalStratifyGroup(groupConfig, false) {
            @Override
            public void load() {
                callbackSucceed = true;
                countLoadedSuccess(headLoader);
                callbackLoaded(headLoader);
            }
        };
        adLoader.disconnect();
        adLoader.toEntity(groupConfig, groupConfig.getTargetWorker(), group, groupConfig.getListener());
        group.addAdLoader(adLoader);
        return group;
    }
}
