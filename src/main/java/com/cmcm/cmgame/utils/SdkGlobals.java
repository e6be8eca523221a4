/*
 * Process-wide static holder for SDK state that other classes read and write directly: lifecycle
 * flags, Android context and application, channel and host strings, the ad config key, and the
 * host's callback objects. Every field is a plain static with no synchronization. Apart from
 * statsReporter, each field starts as null or false until a setter runs. GameAdHelper reads
 * configKey to choose an ad config section and gameAdListener to deliver ad actions.
 */
package com.cmcm.cmgame.utils;

import android.app.Application;
import android.content.Context;

import com.cmcm.cmgame.GameAccountCallback;
import com.cmcm.cmgame.GameAdCallback;
import com.cmcm.cmgame.GameStateCallback;
import com.cmcm.cmgame.GamePlayTimeCallback;
import com.cmcm.cmgame.GameClickCallback;
import com.cmcm.cmgame.GameExitInfoCallback;
import com.cmcm.cmgame.ImageLoader;

public class SdkGlobals {
    /**
     * Plain static flag set from outside. Nothing here stops a caller from reading it before it is
     * set or from setting it twice.
     */
    private static boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }


    private static boolean preloaded = false;
    public static boolean isPreloaded() { return preloaded; }
    public static void setPreloaded(boolean value) { preloaded = value; }


    /**
     * Holds whatever Context is passed in. The error handler in SystemWebViewModule reads it to
     * check network availability.
     */
    private static Context context;
    public static Context getContext() { return context; }
    public static void setContext(Context context) { SdkGlobals.context = context; }

    private static Application application;
    public static Application getApplication() { return application; }
    public static void setApplication(Application value) { application = value; }


    private static String sdkChannel;
    public static String getSdkChannel() {
        return sdkChannel;
    }

    public static void setSdkChannel(String value) {
        sdkChannel = value;
    }


    private static boolean debugMode;
    public static boolean isDebugMode() { return debugMode; }
    public static void setDebugMode(boolean value) {
        debugMode = value;
    }


    /**
     * Flag only; getAdConfigValue does not consult it, so it may read false while ad values
     * already resolve.
     */
    private static boolean adConfigReady;
    public static boolean isAdConfigReady() {
        return adConfigReady;
    }
    public static void setAdConfigReady(boolean value) {
        adConfigReady = value;
    }


    private static String appHost;
    public static String getAppHost() { return appHost; }
    public static void setAppHost(String value) { appHost = value; }

    private static boolean mute;
    public static void setMute(boolean value) { mute = value; }

    private static boolean quitGameConfirmFlag;
    public static boolean isQuitGameConfirmFlag() { return quitGameConfirmFlag; }
    public static void setQuitGameConfirmFlag(boolean value) { quitGameConfirmFlag = value; }

    private static boolean screenOn;
    public static boolean isScreenOn() { return screenOn; }
    public static void setScreenOn(boolean value) { screenOn = value; }


    /**
     * Names the top-level section of the ad config map that getAdConfigValue searches before
     * "common"; while null, the lookup uses a null key.
     */
    private static String configKey;
    public static String getConfigKey() {
        return configKey;
    }
    public static void setConfigKey(String value) {
        configKey = value;
    }


    /**
     * The only callback-style field with a non-null default, so getStatsReporter returns
     * DefaultStatsReporter until replaced.
     */
    private static ImageLoader statsReporter = new DefaultStatsReporter();
    public static ImageLoader getStatsReporter() {
        return statsReporter;
    }
    public static void setStatsReporter(ImageLoader value) {
        statsReporter = value;
    }

    private static GameClickCallback gameListener;
    public static GameClickCallback getGameListener() {
        return gameListener;
    }

    public static void setGameListener(GameClickCallback value) {
        gameListener = value;
    }

    private static GamePlayTimeCallback gameInfoCallback;
    public static GamePlayTimeCallback getGameInfoCallback() {
        return gameInfoCallback;
    }

    public static void setGameInfoCallback(GamePlayTimeCallback value) {
        gameInfoCallback = value;
    }


    private static GameStateCallback gameEventCallback;
    public static GameStateCallback getGameEventCallback() {
        return gameEventCallback;
    }

    public static void setGameEventCallback(GameStateCallback value) {
        gameEventCallback = value;
    }


    private static GameExitInfoCallback gameSessionTracker;
    public static GameExitInfoCallback getGameSessionTracker() {
        return gameSessionTracker;
    }

    public static void setGameSessionTracker(GameExitInfoCallback value) {
        gameSessionTracker = value;
    }


    /**
     * Receives every action passed to GameAdHelper.reportGameAdAction; while null those reports
     * are dropped.
     */
    private static GameAdCallback gameAdListener;
    public static GameAdCallback getGameAdListener() {
        return gameAdListener;
    }
    public static void setGameAdListener(GameAdCallback value) {
        gameAdListener = value;
    }


    private static GameAccountCallback adConfigProvider;
    public static GameAccountCallback getAdConfigProvider() {
        return adConfigProvider;
    }

    public static void setAdConfigProvider(GameAccountCallback value) {
        adConfigProvider = value;
    }


    /**
     * Not stored here: each call delegates to the PlayTimeConfig singleton, so the value follows
     * that object's current state.
     */
    public static long getPlayTimeout() {
        return config.PlayTimeConfig.getInstance()
                .getPlayTimeout();
    }


    /**
     * Returns a fixed string constant rather than anything read at runtime.
     */
    public static String getBuildId() {
        return "20191113175121";
    }
}
