/*
 * Fetches the mini-game index from the scene ad server and keeps the result in memory for later
 * callers. It also stores the last played game id in shared preferences. The singleton uses
 * double-checked locking on a volatile field, so every thread sees one fully built instance.
 */
package baoqu;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.ad.loader.bqgame.data.BaoQuGameResponse;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.NetHelper;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetRequestListener;
import com.obraren.sceneadsdk.base.net.ResponseDispatcher;

/**
 * 豹趣小游戏数据：首页数据（只请求一次）与最后玩过的游戏
 */
public class BqGameDataManager {

    private static final String SP_NAME = "scenesdk_bqgame";
    private static final String KEY_LAST_PLAY_GAME_ID = "last_play_game_id";

    private static volatile BqGameDataManager instance;

    /**
     * Volatile so that a result written on the response thread is visible to other threads
     * checking it.
     */
    private volatile BaoQuGameResponse indexData;

    public static BqGameDataManager getInstance() {
        if (instance == null) {
            synchronized (BqGameDataManager.class) {
                if (instance == null) {
                    instance = new BqGameDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 已有首页数据时直接回调，否则向服务端请求
     */
    public void requestIndexDataIfNone(NetRequestListener<BaoQuGameResponse> callback) {
        // Only a stored result is reused; calls made while a request is still in flight each send
        // their own request, and the last response to arrive is the one kept.
        if (indexData != null) {
            ResponseDispatcher.success(callback, indexData);
            return;
        }
        NetRequest.requestBuilder(SceneAdSdk.getApplication())
                .Url(NetHelper.getBaseHost() + "scenead_core_service/api/bqgame/index")
                .Method(Request.Method.GET)
                .Success(response -> {
                    // The raw response is parsed with fastjson and stored before the callback
                    // runs, so any call after this point is answered without a request.
                    indexData = JSON.parseObject(response.toString(), BaoQuGameResponse.class);
                    ResponseDispatcher.success(callback, indexData);
                })
                .Fail(error -> ResponseDispatcher.error(callback, error.getMessage()))
                .build()
                .request();
    }

    public void saveLastPlayGameId(String gameId) {
        // apply writes in the background, so a read right after this call may still see the old id
        // on disk, though not in memory.
        SceneAdSdk.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_LAST_PLAY_GAME_ID, gameId).apply();
    }
}
