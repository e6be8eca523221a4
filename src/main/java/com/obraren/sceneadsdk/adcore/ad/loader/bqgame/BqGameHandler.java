/*
 * Sets up the mini-game SDK once per process, then opens either one game or the game list
 * activity. init checks the app host and id on the calling thread and readies the "CSJ" ad source.
 * A background task then holds SETUP_LOCK and waits on a CountDownLatch until two parallel
 * requests both answer: position config "59" and index data that carries the exit-popup switch.
 * After that, setupSdk builds the SDK app info from both results. Callbacks are posted to the UI
 * thread. show writes lastGameId, and the play-time callback that setupSdk registers reads it to
 * tag where a session started.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.bqgame;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.controller.AdConfigController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdConfigCallback;
import com.obraren.sceneadsdk.adcore.ad.loader.bqgame.data.BaoQuGameResponse;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.AdSourceManager;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.net.NetRequestListener;
import com.obraren.sceneadsdk.base.utils.device.ActivityUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import toast.ToastUtils;
import thread.ThreadUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import baoqu.BqGameDataManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小游戏功能-主控制类
 * <p>
 * 主要负责初始化，对外接口调用
 */

public class BqGameHandler {
    private static final String TAG = "BqGameHandler";

    /**
     * Becomes true only after setupSdk has run and the completion notice is posted. It is volatile
     * so the background thread's write is seen by later init calls.
     */
    private static volatile boolean initialized;
    /**
     * Written by the config callback on success and read after the latch opens. If the request
     * fails it keeps its earlier value, which is null on the first run.
     */
    private static volatile PositionConfigBean adConfigBean;
    /**
     * Serializes the background setup tasks, and the initialized check at 99 runs under it.
     * Because initialized is set only at the end of the task, a second init call made before setup
     * finishes queues another task, and that task only posts completion.
     */
    private static final Object SETUP_LOCK = new Object();
    /**
     * Comes from the index response and stays false if that request fails. It is passed to
     * setQuitGameConfirmFlag.
     */
    private static boolean exitPopupSwitch;
    /**
     * Null when the list was opened. It holds the id when show started a game directly.
     */
    private static String lastGameId;

    /**
     * 检查是否进行过初始化，没有进行过初始化则直接初始化并展示
     *
     * @param application Application
     * @param gameId      游戏id,可以为null,为空或无效时展示游戏列表(传入一个有效的游戏id,则直接展示游戏,不展示游戏列表)
     */
    public static void checkInitAndShow(Application application, String gameId, SceneAdPath path) {
        // show runs only after init succeeds. A failure is dropped with no feedback to the caller.
        BqGameHandler.init(application, new InitCallback() {
            @Override
            public void onComplete() {
                BqGameHandler.show(application, gameId, path);
            }

            @Override
            public void onFail(String errMsg) {

            }
        });
    }

    /**
     * 初始化游戏
     *
     * @param application Application
     */
    public synchronized static void init(Application application, InitCallback callback) {
        // Once setup has finished, the callback is posted right away without another setup.
        if (initialized) {
            notifyComplete(callback);
            return;
        }
        try {
            // A missing params object or an empty host or id throws here. The outer catch turns it
            // into onFail with the exception message.
            if (SceneAdSdk.getParams() == null)
                throw new RuntimeException("SceneAdSdk.getParams() == null");

            String appHost = SceneAdSdk.getParams().getBQGameAppHost();
            String appId = SceneAdSdk.getParams().getBQGameAppid();
            if (TextUtils.isEmpty(appHost) || TextUtils.isEmpty(appId))
                throw new RuntimeException("没有设置 趣豹 相关的 appid");

            // 初始化 CSJ 广告源
            AdSource adSource = AdSourceManager.getInstance().getAdSource("CSJ");
            // Initializes the ad source only if it is registered and not yet ready, before the
            // game SDK receives its ad ids.
            if (adSource != null && !adSource.isReady()) {
                adSource.init(application, SceneAdSdk.getParams());
            }

            // Runs on a pool thread because latch.await blocks until both requests have answered.
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (SETUP_LOCK) {
                        if (initialized) {
                            notifyComplete(callback);
                            return;
                        }
                        // Each request counts down exactly once on either success or failure, so
                        // await returns when both have answered, whatever the outcome.
                        CountDownLatch latch = new CountDownLatch(2);

                        AdConfigController.getInstance(application)
                                .fetchPositionConfig("59", "59", new AdConfigCallback() {
                                    @Override
                                    public void onGetConfigSuccess(PositionConfigBean positionConfigBean) {
                                        adConfigBean = positionConfigBean;
                                        latch.countDown();
                                    }

                                    @Override
                                    public void onGetConfigFail(int code, String msg) {
                                        latch.countDown();
                                    }
                                });

                        BqGameDataManager.getInstance().requestIndexDataIfNone(new NetRequestListener<BaoQuGameResponse>() {
                            @Override
                            public void onSuccess(BaoQuGameResponse result) {
                                exitPopupSwitch = result.isExitPopupSwitch();
                                latch.countDown();
                            }

                            @Override
                            public void onFail(String errMsg) {
                                latch.countDown();
                            }
                        });

                        try {
                            // An interrupt is only printed, and setup goes on with whatever
                            // results have arrived.
                            latch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // setupSdk sees initialized as false here on the first run. notifyComplete
                        // only posts to the UI thread, so the flag is set before or around the
                        // time the callback actually runs.
                        setupSdk(application, adConfigBean);
                        notifyComplete(callback);
                        initialized = true;
                    }
                }
            });
        } catch (Exception e) {
            notifyFail(callback, e);
            e.printStackTrace();
        }
    }

    /**
     * 跳转游戏或游戏中心
     * */
    public static void show(Context context, String gameId, SceneAdPath path) {
        // Below API 21 a toast is shown and nothing opens.
        if (Build.VERSION.SDK_INT < 21) {
            ToastUtils.showSingleToast(context, "不支持低版本，仅支持android 5.0或以上版本!");
            return;
        }
        // 检查是否初始化
        try {
            // Used as a probe: if the SDK call throws because setup has not happened, the error is
            // logged and nothing opens.
            com.cmcm.cmgame.CmGameSdk.getCmGameAppInfo();
        } catch (Exception e) {
            LogUtils.loge(TAG, e);
            return;
        }
        // Reset on every show so that play-time tagging reflects the latest entry point.
        lastGameId = null;
        // A game opens directly only if the id is non-empty and the SDK reports having it. For
        // example, "" or an unknown id opens the list instead.
        if (!TextUtils.isEmpty(gameId) && com.cmcm.cmgame.CmGameSdk.hasGame(gameId)) {
            com.cmcm.cmgame.CmGameSdk.startH5Game(gameId);
            lastGameId = gameId;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("game_event", "访问游戏详情");
                jsonObject.put("game_id", gameId);
                jsonObject.put("play_game_from", "直接访问游戏");
                StatisticsManager.getIns(context).doMiniGameEven("豹趣", jsonObject);
            } catch (JSONException e) {

            }
        } else {
            Intent intent = new Intent(context, BqGameActivity.class);
            // NEW_TASK is needed because the context may be the Application passed in by
            // checkInitAndShow.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("start_from", path);
            ActivityUtils.startActivitySafely(context, intent);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("game_event", "访问列表");
                StatisticsManager.getIns(context).doMiniGameEven("豹趣", jsonObject);
            } catch (JSONException e) {
            }
        }

    }

    private static void notifyComplete(final InitCallback callback) {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onComplete();
            }
        });
    }

    /**
     * The guard makes repeated calls no-ops once init has finished. App id and host are read again
     * from the SDK params that init already validated.
     */
    private static void setupSdk(Application application, PositionConfigBean configBean) {
        if (initialized) {
            return;
        }

        com.cmcm.cmgame.gamedata.CmGameAppInfo mInfo = new com.cmcm.cmgame.gamedata.CmGameAppInfo();
        mInfo.setQuitGameConfirmFlag(exitPopupSwitch);
        mInfo.setAppId(SceneAdSdk.getParams().getBQGameAppid());
        mInfo.setAppHost(SceneAdSdk.getParams().getBQGameAppHost());

        com.cmcm.cmgame.gamedata.CmGameAppInfo.TtInfo ttInfo = new com.cmcm.cmgame.gamedata.CmGameAppInfo.TtInfo();
        // With no config, TtInfo stays empty. Each item is routed by adType, other types are
        // ignored, and a later item of the same type overwrites an earlier one.
        if (configBean != null) {
            List<PositionConfigBean.PositionConfigItem> adConfig = configBean.getAdConfig();
            for (PositionConfigBean.PositionConfigItem positionConfigItem : adConfig) {
                if (positionConfigItem != null) {
                    String adId = positionConfigItem.getAdId();
                    int adType = positionConfigItem.getAdType();
                    switch (adType) {
                        case 1: {// 插屏广告
                            ttInfo.setInterId(adId);
                            break;
                        }
                        case 2: {// 激励视频
                            ttInfo.setRewardVideoId(adId);
                            break;
                        }
                        case 5: {// 全屏广告
                            ttInfo.setFullVideoId(adId);
                            break;
                        }
                        case 4: {// 信息流广告
                            ttInfo.setGameListFeedId(adId);
                            ttInfo.setGameEndFeedAdId(adId);
                            break;
                        }
                        case 15: {// 插屏广告(模版)
                            ttInfo.setExpressInteractionId(adId);
                            ttInfo.setGameLoad_EXADId(adId);
                            break;
                        }
                    }
                }
            }
        }

        // TtInfo must be attached before initCmGameSdk, which receives mInfo.
        mInfo.setTtInfo(ttInfo);

        // 注册游戏
        com.cmcm.cmgame.CmGameSdk.initCmGameSdk(application, mInfo, new GameImageLoader(), SceneAdSdk.isDebug());
        // 游戏账户与服务器的游戏列表（需在 initCmGameSdk 之后）
        com.cmcm.cmgame.CmGameSdk.initCmGameAccount();

        // Records a detail visit whose source is the list, keyed by the second argument as the
        // game id.
        com.cmcm.cmgame.CmGameSdk.setGameClickCallback(new com.cmcm.cmgame.GameClickCallback() {
            // s1 是游戏 id
            @Override
            public void gameClickCallback(String s, String s1) {
                LogUtils.logi(TAG, "gameClickCallback s : " + s + ", i :" + s1);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("game_event", "访问游戏详情");
                    jsonObject.put("game_id", s1);
                    jsonObject.put("play_game_from", "列表");
                    StatisticsManager.getIns(application).doMiniGameEven("豹趣", jsonObject);
                } catch (JSONException e) {
                }
            }
        });
        // Reports the duration with a source taken from lastGameId. A game started from the list
        // after a direct show is still tagged direct, because only show resets the field.
        com.cmcm.cmgame.CmGameSdk.setGamePlayTimeCallback(new com.cmcm.cmgame.GamePlayTimeCallback() {
            // s：游戏 id，i：游戏时长
            @Override
            public void gamePlayTimeCallback(String s, int i) {
                LogUtils.logi(TAG, "setGamePlayTimeCallback s : " + s + ", i :" + i);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("game_duration", i);
                    jsonObject.put("game_id", s);
                    if (lastGameId != null) {
                        jsonObject.put("play_game_from", "直接访问游戏");
                    } else {
                        jsonObject.put("play_game_from", "列表");
                    }
                    StatisticsManager.getIns(application).doPlayMiniGameEven("豹趣", jsonObject);
                } catch (JSONException e) {
                }

                // Only sessions longer than 60 with a non-empty id are saved. For example, i = 61
                // saves and i = 60 does not.
                if (!TextUtils.isEmpty(s) && i > 60) {
                    // 游玩成功，记录游玩的 id
                    BqGameDataManager.getInstance().saveLastPlayGameId(s);
                }
            }
        });
    }

    /**
     * Passes e.getMessage(), which is null for an exception created without a message. Both
     * exceptions thrown in init carry one.
     */
    private static void notifyFail(final InitCallback callback, final Exception e) {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onFail(e.getMessage());
            }
        });
    }
}
