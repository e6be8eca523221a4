/*
 * Launch-chain handler that starts the app's main activity, taken from the SceneAdSdk params, for
 * launch_main content.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.device.ActivityUtils;

import org.json.JSONObject;

/**
 * launch_main：打开初始化参数里的主页面
 */
public class MainPageLauncher extends LaunchHandler {
    @Override
    public boolean doLaunchSelf(Context context, String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Declines when the type differs, when no params are stored yet (before preInit or
            // init), or when no main activity class was set.
            if (!LaunchKeys.LaunchType.LAUNCH_MAIN.equals(jsonObject.optString("type"))
                    || SceneAdSdk.getParams() == null || SceneAdSdk.getParams().getMainActivityClass() == null) {
                return false;
            }
            Intent intent = new Intent(context, SceneAdSdk.getParams().getMainActivityClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK allows the start from an Application context, and the result is whatever
            // startActivitySafely returns.
            return ActivityUtils.startActivitySafely(context, intent);
        } catch (Exception e) {
            return false;
        }
    }
}
