/*
 * Answers the app-config queries with fixed values: product number, default channel and version,
 * data server addresses, ad position ids and third-party SDK keys. Three methods do real work.
 * BQGAME_APP_HOST takes the mini-game host from ApiHelper for the debug or release setting.
 * preLoadAd starts a silent-position ad load on the current activity. The two privacy-agreement
 * methods report whether the ad SDK is initialized. The only state is the Application passed to
 * the constructor.
 */
package com.obraren.vipgift.router;

import android.app.Activity;
import android.app.Application;

import com.obraren.business.net.ApiHelper;
import com.obraren.business.router.app.AppConfigProvider;
import com.obraren.business.scenead.PreLoadAdWorker;
import com.obraren.business.utils.ActivityTracker;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.vipgift.application.SdkInitHelper;

import debugconfig.DebugConfig;

/**
 * 本应用的构建配置：产品号、渠道、服务器地址；第三方 SDK 的账号在本构建中没有配置，为空；穿山甲、快手与小游戏的应用id是占位值
 */
public class AppBuildConfigImpl implements AppConfigProvider {

    /**
     * Supplied by the caller and returned unchanged by getApplicationContext.
     */
    private final Application application;

    public AppBuildConfigImpl(Application application) {
        this.application = application;
    }

    @Override
    public Application getApplicationContext() {
        return application;
    }

    @Override
    public String PRODUCT_ID() {
        return "18000";
    }

    @Override
    public int DEFAULT_CHANNEL() {
        return 1430000;
    }

    @Override
    public String PAP_APP_PM_ID() {
        return "";
    }

    @Override
    public String PAP_SECRET_KEY() {
        return "";
    }

    @Override
    public int PVERSON() {
        return 100;
    }

    @Override
    public String XW_APP_ID() {
        return "";
    }

    @Override
    public String XW_APP_SECRET() {
        return "";
    }

    @Override
    public String QQZone_APP_ID() {
        return "";
    }

    @Override
    public String QQZone_APP_KEY() {
        return "";
    }

    @Override
    public String WX_APP_ID() {
        return "";
    }

    @Override
    public String WX_MINI_ID() {
        return "";
    }

    @Override
    public String WX_MINI_SOURCE_ID() {
        return "";
    }

    @Override
    public String WB_APP_KEY() {
        return "";
    }

    @Override
    public String WB_APP_SECRET() {
        return "";
    }

    @Override
    public String WB_APP_REDIRECTURL() {
        return "";
    }

    @Override
    public String WX_APP_SECRET() {
        return "";
    }

    @Override
    public String SHUMEI_ORGANIZATION() {
        return "";
    }

    /**
     * Release data server address; the debug address comes from NORMAL_DATA_SERVER_ADDRESS_DEBUG.
     */
    @Override
    public String NORMAL_DATA_SERVER_ADDRESS() {
        return "https://game.play.example/";
    }

    @Override
    public String NORMAL_DATA_SERVER_ADDRESS_VIPGIFT() {
        return "https://gift.app.example/";
    }

    @Override
    public String NORMAL_DATA_SERVER_ADDRESS_DEBUG() {
        return "https://testgame.play.example/";
    }

    @Override
    public String KUAI_SHOU_APP_ID() {
        return "5000003";
    }

    @Override
    public String GDT_USER_ACTION_SET_ID() {
        return "";
    }

    @Override
    public String GDT_APP_SECRET_KEY() {
        return "";
    }

    @Override
    public String ONE_WAY_APP_ID() {
        return "";
    }

    @Override
    public String SDK_TONGWAN_APPKEY() {
        return "";
    }

    @Override
    public String MOBVISTA_APP_ID() {
        return "";
    }

    @Override
    public String MOBVISTA_APP_KEY() {
        return "";
    }

    @Override
    public String VLOVEPLAYER_APP_ID() {
        return "";
    }

    @Override
    public String VLOVEPLAYER_APP_KEY() {
        return "";
    }

    @Override
    public String MERCURY_MEDIA_ID() {
        return "";
    }

    @Override
    public String MERCURY_MEDIA_KEY() {
        return "";
    }

    @Override
    public String SIGMOB_APP_ID() {
        return "";
    }

    @Override
    public String SIGMOB_APP_KEY() {
        return "";
    }

    @Override
    public String QZX_GDT_APP_ID() {
        return "";
    }

    @Override
    public String QZX_CSJ_APP_ID() {
        return "5000001";
    }

    @Override
    public String BQGAME_APP_ID() {
        return "5000002";
    }

    /**
     * 小游戏的服务器即本应用的服务器（调试包为调试设置的地址）
     */
    @Override
    public String BQGAME_APP_HOST() {
        // Resolved on each call, so a change to the debug setting shows up the next time the host
        // is asked for.
        return ApiHelper.getHost(DebugConfig.isDebug());
    }

    @Override
    public String SDK_AD_POSITION_SPLASH() {
        // Ad position ids are strings; preLoadAd uses the silent position below.
        return "1";
    }

    @Override
    public String SDK_TUIA_APPKEY() {
        return "";
    }

    @Override
    public String SDK_AD_POSITION_SILENT() {
        return "2";
    }

    @Override
    public String SDK_BAIDU_APPID() {
        return "";
    }

    @Override
    public String UMI_APP_ID() {
        return "";
    }

    @Override
    public String UMI_APP_SECRET() {
        return "";
    }

    @Override
    public String OPPO_APP_KEY() {
        return "";
    }

    @Override
    public String OPPO_APP_SECRET() {
        return "";
    }

    @Override
    public String SDK_YM_NOVEL_APP_ID() {
        return "";
    }

    @Override
    public String KLEIN_APP_ID() {
        return "";
    }

    @Override
    public String HONG_YI_APP_ID() {
        return "";
    }

    @Override
    public String WANG_MAI_APP_KEY() {
        return "";
    }

    @Override
    public String WANG_MAI_APPTOKEN() {
        return "";
    }

    @Override
    public String XIAOMI_APP_ID() {
        return "";
    }

    @Override
    public String XIAOMI_APP_KEY() {
        return "";
    }

    @Override
    public void preLoadAd() {
        // 预加载静默位广告，供开屏之后的页面直接展示
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // When ActivityTracker has no current activity, the preload is skipped, and this method
        // does not retry it.
        if (activity != null) {
            // The position id comes from SDK_AD_POSITION_SILENT, so changing that value moves the
            // preload to another position.
            new PreLoadAdWorker(activity, SDK_AD_POSITION_SILENT()).preLoad();
        }
    }

    @Override
    public boolean initializationOnAgreePrivacyCheckInit() {
        // checkInit runs first, so the returned flag reflects any initialization it started; the
        // method below only reads the flag.
        SdkInitHelper.checkInit();
        return SceneAdSdk.hasSdkInit();
    }

    @Override
    public boolean initializationOnAgreePrivacyIsHasInitAdSDK() {
        // Reports the current initialization state without starting initialization.
        return SceneAdSdk.hasSdkInit();
    }
}
