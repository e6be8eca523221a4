/*
 * Launch-chain handler that claims content whose JSON type is the mini-game type and opens the
 * game through BqGameHandler.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.app.Application;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.loader.bqgame.BqGameHandler;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;

import org.json.JSONObject;

/**
 * bqgame：豹趣小游戏，param.gameId 为空时打开游戏列表
 */
public class BqGameLauncher extends LaunchHandler {
    @Override
    public boolean doLaunchSelf(Context context, String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (!LaunchKeys.LaunchType.BQ_GAME.equals(jsonObject.optString("type"))) {
                return false;
            }
            JSONObject param = jsonObject.optJSONObject("param");
            // If param or gameId is missing, null is passed to BqGameHandler.checkInitAndShow.
            String gameId = param != null ? param.optString("gameId", null) : null;
            BqGameHandler.checkInitAndShow((Application) context.getApplicationContext(), gameId, new SceneAdPath());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
