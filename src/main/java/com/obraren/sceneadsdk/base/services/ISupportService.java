/*
 * Declares one launch action taking a context and an intent; the default implementation does
 * nothing, so calls are silently ignored until a real service is registered.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;
import android.content.Intent;

/**
 * 支持模块服务
 */
public interface ISupportService {

    void launchIdiomAnswer(Context context, Intent intent);

    class EmptyService implements ISupportService {
        @Override public void launchIdiomAnswer(Context context, Intent intent) { }
    }
}
