/*
 * LaunchHandler the scene ad SDK calls to open a page: it parses the JSON string into a
 * LaunchParam, picks a handler through SceneAdLaunchRouter, and returns true only when a handler
 * ran without throwing.
 */
package com.obraren.business.scenead;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchHandler;

public class SceneAdLauncher extends LaunchHandler {

    /**
     * 按参数打开对应页面
     */
    @Override
    public boolean doLaunchSelf(Context context, String sceneAdInfo) {
      try {
            LaunchParam params = JSON.parseObject(sceneAdInfo, LaunchParam.class);
            PageJumpHandler handler = new SceneAdLaunchRouter().getLaunchHandle(params);
            if (handler == null) {
                return false;
            }
            handler.jumpPage(context, params);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
