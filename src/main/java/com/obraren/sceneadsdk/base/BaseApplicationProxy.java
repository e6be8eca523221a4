/*
 * Returns the Application stored by SceneAdSdk, so it is null until preInit or init runs.
 */
package com.obraren.sceneadsdk.base;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

/**
 * SDK各模块取全局Context的入口
 */
public class BaseApplicationProxy {

    public static Context getContext() {
        return SceneAdSdk.getApplication();
    }
}
