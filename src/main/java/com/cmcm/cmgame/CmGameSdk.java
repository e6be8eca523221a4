/*
 * Static entry point for the game SDK. initCmGameSdk must run first: it checks and decodes the app
 * id and host, stores them and the app's flags and context in SdkGlobals, marks the SDK
 * initialized, and then starts reporting and X5. clearCmGameAccount and initCmGameAccount check
 * that flag and only log when it is false. The game list, classify-tab and game lookups read
 * GameDataCache; on a miss they load through GameDataLoader and store the result back. The set and
 * remove callback methods only write or clear the matching SdkGlobals slot, and startH5Game
 * prepares the account before opening the game activity.
 */
package com.cmcm.cmgame;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabInfo;
import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabsInfo;
import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.utils.AccountStore;
import com.cmcm.cmgame.utils.ContextHolder;
import com.cmcm.cmgame.utils.ContextProvider;
import com.cmcm.cmgame.utils.SdkGlobals;
import com.cmcm.cmgame.utils.PreferenceUtils;
import com.cmcm.cmgame.utils.RandomUtils;
import com.cmcm.cmgame.utils.StringCodec;
import com.cmcm.cmgame.utils.X5Helper;

import java.util.List;

/**
 * SDK 的主入口
 */
public class CmGameSdk {

    /**
     * Set only by initX5 during initCmGameSdk; false until then.
     */
    private static boolean x5InitSuccess = false;

    /**
     * CM 游戏是否已经初始化，
     * 游戏必须要在初始化以后才能拉取，显示等
     */
    private static boolean sdkInitialized = false;

    /**悬浮窗*/
    private static com.cmcm.cmgame.view.MoveView moveView;

    /**
     * Starts as a placeholder with empty account and tt info, so getCmGameAppInfo returns an
     * object before initCmGameSdk or setCmGameAppInfo replaces it.
     */
    private static com.cmcm.cmgame.gamedata.CmGameAppInfo cmGameAppInfo = createDefaultAppInfo();
    /**记录上次初始化账户的绝对毫秒*/
    private static long lastAccountInitTime = 0;

    private static com.cmcm.cmgame.gamedata.CmGameAppInfo createDefaultAppInfo() {
        com.cmcm.cmgame.gamedata.CmGameAppInfo appInfo = new com.cmcm.cmgame.gamedata.CmGameAppInfo();
        appInfo.setAccountInfo(new com.cmcm.cmgame.gamedata.CmGameAppInfo.AccountInfo());
        appInfo.setTtInfo(new com.cmcm.cmgame.gamedata.CmGameAppInfo.TtInfo());
        return appInfo;
    }

    /**
     *  x5 的初始化
     */
    private static void initX5() {
        // Uses the Application stored in SdkGlobals, so it must run after initCmGameSdk has called
        // setApplication.
        x5InitSuccess = X5Helper.initX5(SdkGlobals.getApplication());
    }

    /**
     * 账户的初始化
     */
    private static void initAccountModules() {
        // Starts the requester and loads locally stored data before requesting the game list and
        // the classify tabs. Both requests use the current app id and its default-game-list flag.
        account.GameDataRequester.start();
        account.GameDataRequester.loadLocal();
        account.GameDataRequester.requestGameList(getCmGameAppInfo().getAppId(), getCmGameAppInfo().isDefaultGameList());
        account.GameDataRequester.requestClassifyTabs(getCmGameAppInfo().getAppId(), getCmGameAppInfo().isDefaultGameList());
    }

    /**
     * 清除游戏账户，需在 initCmGameSdk 之后调用
     */
    public static void clearCmGameAccount() {
        if (!sdkInitialized) {
            Log.e("gamesdk_start", "please call[clearCmGameAccount] after initCmGameSdk");
            return;
        }
        Log.i("gamesdk_start", "clearCmGameAccount");
        // Clears AccountStore, then the manager's account, then initializes a new account right
        // away.
        AccountStore.clear();
        account.AccountManager.getInstance().clearAccount();
        account.AccountManager.getInstance().initAccount();
    }

    public static com.cmcm.cmgame.gamedata.CmGameAppInfo getCmGameAppInfo() {
        return cmGameAppInfo;
    }

    /**
     * 获取游戏的二级分类的数据
     * @return 二级分类的数据
     */
    public static List<CmGameClassifyTabInfo> getGameClassifyTabsData() {
        // A cache hit needs both the info and its tab list to be non-null. Otherwise it reloads
        // from GameDataLoader, stores the result and returns its tabs, which may still be null.
        CmGameClassifyTabsInfo classifyTabsInfo = GameDataCache.getClassifyTabsInfo();
        if (classifyTabsInfo != null && classifyTabsInfo.getTabs() != null) {
            return classifyTabsInfo.getTabs();
        }
        GameDataCache.setClassifyTabsInfo(com.cmcm.cmgame.gamedata.GameDataLoader.getClassifyTabsInfo());
        classifyTabsInfo = GameDataCache.getClassifyTabsInfo();
        if (classifyTabsInfo != null) {
            return classifyTabsInfo.getTabs();
        }

        return null;
    }

    /**
     * 根据游戏的 id 值来获取游戏详情
     */
    public static GameInfo getGameInfoByGameId(String gameId) {
        // A null or empty id returns null without loading the list.
        if (TextUtils.isEmpty(gameId)) {
            return null;
        }
        List<GameInfo> gameInfoList = getGameInfoList();
        if (gameInfoList != null) {
            // Linear scan in which the first game with an equal id wins, so duplicate ids return
            // the earliest entry.
            for (GameInfo gameInfo : gameInfoList) {
                if (TextUtils.equals(gameId, gameInfo.getGameId())) {
                    return gameInfo;
                }
            }
        }
        return null;
    }

    /**
     * 获取游戏列表的数据
     * @return 游戏列表的数据
     */
    public static List<GameInfo> getGameInfoList() {
        // Same cache-then-load pattern as getGameClassifyTabsData, applied to the game list.
        CmGameSdkInfo cmGameSdkInfo =  GameDataCache.getSdkInfo();
        if (cmGameSdkInfo != null && cmGameSdkInfo.getGameList() != null) {
            return cmGameSdkInfo.getGameList();
        }
        GameDataCache.setSdkInfo(com.cmcm.cmgame.gamedata.GameDataLoader.getSdkInfo());
        cmGameSdkInfo =  GameDataCache.getSdkInfo();
        if (cmGameSdkInfo != null) {
            return cmGameSdkInfo.getGameList();
        }
        return null;
    }

    /**
     * 获取游戏玩了多少次，这里加了缓存以保证每次获取到的次数能够一样
     * @return 游戏玩了多少次
     */
    public static int getGamePlayNumbers(String gamename) {
        if (TextUtils.isEmpty(gamename)) {
            return 0;
        }
        // The random number is only the default when nothing is stored; writing it back makes it
        // permanent. Example: the first call for a name might draw 13457 and store it, and every
        // later call returns 13457. An empty name returns 0 and stores nothing.
        int playnum = PreferenceUtils.getInt(gamename, RandomUtils.nextInt(10000, 20000));
        PreferenceUtils.putInt(gamename, playnum);
        return playnum;
    }

    /**
     * 获取热门游戏
     * @return 热门游戏列表
     */
    public static List<GameInfo> getHotGameInfoList() {
        List<GameInfo> gameInfoList = getGameInfoList();
        List<CmGameClassifyTabInfo> dataTabs = getGameClassifyTabsData();
        // Both lists must be non-empty. Only the first classify tab is used to group the games,
        // and the group titled 热门推荐 is returned.
        if (gameInfoList != null && gameInfoList.size() > 0
                && dataTabs != null && dataTabs.size() > 0) {
            com.cmcm.cmgame.gamedata.SupperGameSet classifier = new com.cmcm.cmgame.gamedata.SupperGameSet();
            return classifier.setupClassify(gameInfoList, dataTabs.get(0)).getGameInfosByTitle("热门推荐");
        }
        return null;
    }

    /**
     * 获取最后玩的游戏信息
     * @return 获取最后玩的游戏信息
     */
    public static List<GameInfo> getLastPlayGameInfoList() {
        return LastPlayGames.getLastPlayGames();
    }

    public static com.cmcm.cmgame.view.MoveView getMoveView() {
        return moveView;
    }

    public static List<GameInfo> getNewGameInfoList() {
        List<GameInfo> gameInfoList = getGameInfoList();
        List<CmGameClassifyTabInfo> dataTabs = getGameClassifyTabsData();
        if (gameInfoList != null && gameInfoList.size() > 0
                && dataTabs != null && dataTabs.size() > 0) {
            com.cmcm.cmgame.gamedata.SupperGameSet classifier = new com.cmcm.cmgame.gamedata.SupperGameSet();
            // Same as getHotGameInfoList but returns the group titled 最新上架.
            return classifier.setupClassify(gameInfoList, dataTabs.get(0)).getGameInfosByTitle("最新上架");
        }
        return null;
    }

    @Deprecated
    public static void onPageDestroy() {
    }

    /**
     * x5 是否已经初始化成功
     * @return x5 的初始化结果
     */
    public static boolean getsX5InitSuccess() {
        return x5InitSuccess;
    }

    public static boolean hasGame(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }
        // Loads the game list through getGameInfoByGameId if it is not cached yet.
        return getGameInfoByGameId(gameId) != null;
    }

    /**
     * 初始化游戏账户，需在 initCmGameSdk 之后调用，5 秒内的重复调用会被忽略
     */
    public static void initCmGameAccount() {

        if (!sdkInitialized) {
            Log.e("gamesdk_start", "please call[init Account] after init");
            return;
        }
        long curTime = System.currentTimeMillis();
        // Debounce: a call within 5000 ms of the last accepted call is dropped, and
        // lastAccountInitTime changes only on accepted calls. Example: a call accepted at 100000
        // means one at 103000 (gap 3000) is ignored and one at 105000 (gap 5000) runs. A
        // non-positive clock reading skips the debounce.
        if (curTime > 0 && curTime - lastAccountInitTime < 5 * 1000) {
            Log.i("gamesdk_start", "initCmGameAccount repeat called and curTime: " + curTime +
                    " sInitAccountTime: " + lastAccountInitTime);
            return;
        }
        lastAccountInitTime = curTime;

        Log.i("gamesdk_start", "initCmGameAccount right");

        // Initializes and then refreshes the account before initAccountModules issues the
        // game-data requests.
        account.AccountManager.getInstance().initAccount();
        account.AccountManager.getInstance().refreshAccount();
        initAccountModules();
    }

    /**
     * SDK 初始化
     * @param application application
     * @param appInfo     游戏 App 的信息
     * @param statsReporter 统计上报回调
     * @param qqExhibitionFlag  开关标记
     */
    public static void initCmGameSdk(Application application, com.cmcm.cmgame.gamedata.CmGameAppInfo appInfo, ImageLoader statsReporter, boolean qqExhibitionFlag) {
        // Validation comes before any state is written, so a missing id or host throws
        // IllegalArgumentException and leaves sdkInitialized unchanged.
        if (TextUtils.isEmpty(appInfo.getAppId())) {
            throw new IllegalArgumentException("you must supply app_id");
        }
        if (TextUtils.isEmpty(appInfo.getAppHost())) {
            throw new IllegalArgumentException("you must supply base url");
        }
        Log.i("gamesdk_start", "initCmGameSdk version: 1.1.7_20191113175121");
        // 避免持有 activity 等上下文，getApplicationContext 返回 application 本身
        Context appContext = new ContextWrapper(application) {
            @Override
            public Context getApplicationContext() {
                return getBaseContext();
            }
        };

        // Overwrites the id in the caller's appInfo with the StringCodec.decode result before
        // storing it, so getCmGameAppInfo later returns the decoded value; the host is handled the
        // same way below.
        appInfo.setAppId(StringCodec.decode(appInfo.getAppId(), new char[]{}));
        SdkGlobals.setConfigKey(appInfo.getAppId());
        appInfo.setAppHost(StringCodec.decode(appInfo.getAppHost(), new char[]{}));
        SdkGlobals.setAppHost(appInfo.getAppHost());
        SdkGlobals.setContext(appContext);
        SdkGlobals.setAdConfigReady(qqExhibitionFlag);
        SdkGlobals.setMute(appInfo.isMute());
        SdkGlobals.setQuitGameConfirmFlag(appInfo.isQuitGameConfirmFlag());
        SdkGlobals.setApplication(application);
        SdkGlobals.setStatsReporter(statsReporter);
        ContextHolder.setComponent(new ContextProvider(appContext));
        SdkGlobals.setScreenOn(appInfo.isScreenOn());
        cmGameAppInfo = appInfo;

        // Set before Infoc and X5 initialization, so the SDK counts as initialized even if
        // reporting setup fails; that failure is only logged.
        sdkInitialized = true;

        try {
            InfocInitializer.init(application);
        } catch (Exception e) {
            Log.e("gamesdk_start", "initCmGameSdk Infoc initialize exception: " + e.getMessage());
        }

        initX5();
    }

    /**
     * 注销游戏账户回调
     */
    public static void removeGameAccountCallback() {
        // Clears the same SdkGlobals slot that setGameAccountCallback writes.
        SdkGlobals.setAdConfigProvider(null);
    }

    /**
     * 注销游戏广告回调
     */
    public static void removeGameAdCallback() {
        SdkGlobals.setGameAdListener(null);
    }

    /**
     * 注销游戏点击回调
     */
    public static void removeGameClickCallback() {
        SdkGlobals.setGameListener(null);
    }

    /**
     * 注销游戏退出信息回调
     */
    public static void removeGameExitInfoCallback() {
        SdkGlobals.setGameSessionTracker(null);
    }

    /**
     * 注销游戏播放时长回调
     */
    public static void removeGamePlayTimeCallback() {
        SdkGlobals.setGameInfoCallback(null);
    }

    /**
     * 注销游戏状态回调
     */
    public static void removeGameStateCallback() {
        SdkGlobals.setGameEventCallback(null);
    }

    /**
     * 恢复账户
     * @param accountId accountId
     */
    public static void restoreCmGameAccount(String accountId) {
        // Passes the initialization flag on instead of checking it here, so the manager decides
        // what happens before init.
        account.AccountManager.getInstance().restoreAccount(sdkInitialized, accountId);
    }

    /**
     * 设置游戏账户回调
     * @param callback 游戏账户回调监听器
     */
    public static void setGameAccountCallback(GameAccountCallback callback) {
        // The account callback is stored through setAdConfigProvider.
        SdkGlobals.setAdConfigProvider(callback);
    }

    /**
     * 设置游戏广告回调，更多的介绍在 {@link GameAdCallback} 中
     * @param callback 游戏广告回调监听器
     */
    public static void setGameAdCallback(GameAdCallback callback) {
        SdkGlobals.setGameAdListener(callback);
    }

    /**
     * 设置游戏点击事件的回调，更多的介绍在 {@link GameClickCallback} 中
     * @param listener 游戏点击回调监听器
     */
    public static void setGameClickCallback(GameClickCallback listener) {
        SdkGlobals.setGameListener(listener);
    }

    /**
     * 设置游戏退出信息的回调
     * @param callback 游戏退出信息回调监听器
     */
    public static void setGameExitInfoCallback(GameExitInfoCallback callback) {
        // Stored through setGameSessionTracker; removeGameExitInfoCallback clears the same slot.
        SdkGlobals.setGameSessionTracker(callback);
    }

    /**
     * 设置游戏播放时长的回调，更多的介绍在 {@link GamePlayTimeCallback} 中
     * @param listener 游戏播放时长回调监听器
     */
    public static void setGamePlayTimeCallback(GamePlayTimeCallback listener) {
        // Stored through setGameInfoCallback; removeGamePlayTimeCallback clears it.
        SdkGlobals.setGameInfoCallback(listener);
    }

    /**
     * 设置游戏状态的回调
     * @param callback 游戏状态回调监听器
     */
    public static void setGameStateCallback(GameStateCallback callback) {
        SdkGlobals.setGameEventCallback(callback);
    }

    /**
     * 主动传入一个悬浮窗对象
     * @param moveViewLayout 悬浮窗对象
     */
    public static void setMoveView(com.cmcm.cmgame.view.MoveView moveViewLayout) {
        moveView = moveViewLayout;
    }

    /**
     * 启动游戏
     * @param gameInfo 游戏信息
     */
    public static void startH5Game(GameInfo gameInfo) {
        // initCmGameSdk sets both values, so calling this before it throws IllegalStateException.
        Application app = SdkGlobals.getApplication();
        Context context = SdkGlobals.getContext();

        if (app == null || context == null) {
            throw new IllegalStateException("initCmGameSdk failed, check");
        }
        // Prepares and refreshes the account before the activity opens; gameInfo is passed on
        // without a null check.
        account.AccountManager.getInstance().prepareAccount();
        account.AccountManager.getInstance().refreshAccount();
        H5GameActivity.show(context, gameInfo, null);
    }

    public static void startH5Game(String gameId) {
        // An unknown, empty or null id throws IllegalStateException instead of returning quietly.
        GameInfo gameInfoByGameId = getGameInfoByGameId(gameId);
        if (gameInfoByGameId == null) {
            throw new IllegalStateException("Game[" + gameId + "] not found");
        }
        startH5Game(gameInfoByGameId);
    }

    public static String getVersion() {
        return "";
    }

    /**
     * Replaces the stored info as given; unlike initCmGameSdk, it neither decodes the id and host
     * nor updates SdkGlobals.
     */
    public static void setCmGameAppInfo(com.cmcm.cmgame.gamedata.CmGameAppInfo appInfo) {
        cmGameAppInfo = appInfo;
    }
}
