package com.cmcm.cmgame.utils;

import android.app.Application;
import android.content.Context;

import com.cmcm.cmgame.AdConfigProvider;
import com.cmcm.cmgame.GameAdListener;
import com.cmcm.cmgame.GameEventCallback;
import com.cmcm.cmgame.GameInfoCallback;
import com.cmcm.cmgame.GameListener;
import com.cmcm.cmgame.GameSessionTracker;
import com.cmcm.cmgame.StatsReporter;

public class SdkGlobals {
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


    private static boolean adConfigReady;
    public static boolean isAdConfigReady() {
        return adConfigReady;
    }
    public static void setAdConfigReady(boolean value) {
        adConfigReady = value;
    }


    private static String configKey;
    public static String getConfigKey() {
        return configKey;
    }
    public static void setConfigKey(String value) {
        configKey = value;
    }


    private static StatsReporter statsReporter = new DefaultStatsReporter();
    public static StatsReporter getStatsReporter() {
        return statsReporter;
    }
    public static void setStatsReporter(StatsReporter value) {
        statsReporter = value;
    }

    private static GameListener gameListener;
    public static GameListener getGameListener() {
        return gameListener;
    }

    public static void setGameListener(GameListener value) {
        gameListener = value;
    }

    private static GameInfoCallback gameInfoCallback;
    public static GameInfoCallback getGameInfoCallback() {
        return gameInfoCallback;
    }

    public static void setGameInfoCallback(GameInfoCallback value) {
        gameInfoCallback = value;
    }


    private static GameEventCallback gameEventCallback;
    public static GameEventCallback getGameEventCallback() {
        return gameEventCallback;
    }

    public static void setGameEventCallback(GameEventCallback value) {
        gameEventCallback = value;
    }


    private static GameSessionTracker gameSessionTracker;
    public static GameSessionTracker getGameSessionTracker() {
        return gameSessionTracker;
    }

    public static void setGameSessionTracker(GameSessionTracker value) {
        gameSessionTracker = value;
    }


    private static GameAdListener gameAdListener;
    public static GameAdListener getGameAdListener() {
        return gameAdListener;
    }
    public static void setGameAdListener(GameAdListener value) {
        gameAdListener = value;
    }


    private static AdConfigProvider adConfigProvider;
    public static AdConfigProvider getAdConfigProvider() {
        return adConfigProvider;
    }

    public static void setAdConfigProvider(AdConfigProvider value) {
        adConfigProvider = value;
    }


    public static long getPlayTimeout() {
        return config.PlayTimeConfig.getInstance()
                .getPlayTimeout();
    }


    public static String getBuildId() {
        return "20191113175121";
    }
}
