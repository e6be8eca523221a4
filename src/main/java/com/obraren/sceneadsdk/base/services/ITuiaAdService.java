/*
 * Declares a launch action for an ad, taking its id, rule id and scene path; the default
 * implementation ignores the call, so nothing opens when no real service is registered.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;

/**
 * 推啊广告模块服务
 */
public interface ITuiaAdService {

    void launchTuia(Context context, String adsId, int ruleid, SceneAdPath sceneAdPath);

    class EmptyService implements ITuiaAdService {
        @Override public void launchTuia(Context context, String adsId, int ruleid, SceneAdPath sceneAdPath) { }
    }
}
