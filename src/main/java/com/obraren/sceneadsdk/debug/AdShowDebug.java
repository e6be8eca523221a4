/*
 * Opens a debug page built from DebugCreateJumpAd's model, where an ad position can be loaded and
 * shown.
 */
package com.obraren.sceneadsdk.debug;

import android.app.Activity;

import com.obraren.debugtools.DebugTool;
import com.obraren.main.debug.DebugCreateJumpAd;

/**
 * 广告展示测试页：输入广告位ID加载并展示广告
 */
public class AdShowDebug {

    private final Activity activity;

    public AdShowDebug(Activity activity) {
        this.activity = activity;
    }

    public void showDebugPage() {
        DebugTool.with(activity)
                .appendDebugModel(new DebugCreateJumpAd().getDebugModel(activity))
                .show();
    }
}
