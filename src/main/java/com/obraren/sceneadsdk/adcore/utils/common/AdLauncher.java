/*
 * Both methods hand their work to a service implementation fetched from ModuleService by
 * interface, and build no more than an intent themselves.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;

/**
 * describe: 广告跳转类
 */

public class AdLauncher {

    /**
     * 跳转到对应的推啊广告页
     *
     * @param context
     * @param adsId      推啊广告位id
     * @param ruleid     推啊交互广告id
     * @param sceneAdPath 打点位置信息
     */
    public static void launchTuia(Context context, String adsId, int ruleid, SceneAdPath sceneAdPath) {
        // The service is looked up on every call, and the Tuia slot id, rule id and scene path are
        // passed through unchanged.
        ModuleService.getService(ITuiaAdService.class).launchTuia(context, adsId, ruleid, sceneAdPath);
    }


    public static void launchIdiomAnswer(Context context, @NonNull SceneAdPath path) {
        Intent intent = new Intent();
        // The intent carries only the scene path under the extra key "start_from". No component or
        // action is set here.
        intent.putExtra("start_from", path);
        ModuleService.getService(ISupportService.class).launchIdiomAnswer(context, intent);
    }

}
