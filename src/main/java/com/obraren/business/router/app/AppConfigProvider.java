/*
 * Build configuration contract: each upper-case getter returns a constant the app needs at
 * runtime. These include the product id, default channel and version number, credentials for
 * social login platforms, ids and keys for ad networks and other SDKs, and data server addresses.
 * Every value comes through a method rather than a field, so each implementation can supply its
 * own values behind the same interface. The last three methods are behaviour rather than data:
 * starting ad preloading, running the initialization deferred until the privacy policy is
 * accepted, and reporting whether the ad SDK has been initialized after that consent.
 */
package com.obraren.business.router.app;

import android.app.Application;

public interface AppConfigProvider {

    /**
     * Returns an Application rather than a plain Context, so implementations must hand out the
     * process-wide instance, not an Activity.
     */
    Application getApplicationContext();

    /**
     * 获取productId
     *
     * @return productId
     */
    String PRODUCT_ID();

    /**
     * 默认渠道
     */
    int DEFAULT_CHANNEL();

    String PAP_APP_PM_ID();

    String PAP_SECRET_KEY();

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    int PVERSON();

    /**
     * xw登录参数
     */
    String XW_APP_ID();

    /**
     * xw登录参数
     */
    String XW_APP_SECRET();

    /**
     * QQ登录参数
     */
    String QQZone_APP_ID();

    /**
     * QQ登录参数
     */
    String QQZone_APP_KEY();

    /**
     * 微信登录参数
     */
    String WX_APP_ID();

    /**
     * 微信登录参数
     */
    String WX_MINI_ID();

    /**
     * 小程序原始ID
     */
    String WX_MINI_SOURCE_ID();

    /**
     * wb开发key
     */
    String WB_APP_KEY();

    /**
     * wb开发secret
     */
    String WB_APP_SECRET();

    /**
     * wb重定向url
     */
    String WB_APP_REDIRECTURL();

    /**
     * 微信登录参数
     */
    String WX_APP_SECRET();

    /**
     * 数美
     */
    String SHUMEI_ORGANIZATION();

    /**
     * 数据服务器地址
     */
    String  NORMAL_DATA_SERVER_ADDRESS();

    /**
     * A further server address alongside NORMAL_DATA_SERVER_ADDRESS and its _DEBUG variant; which
     * one a request uses is up to the caller.
     */
    String NORMAL_DATA_SERVER_ADDRESS_VIPGIFT();

    //debug
    String NORMAL_DATA_SERVER_ADDRESS_DEBUG();

    /**
     * 快手 app id
     */
    String KUAI_SHOU_APP_ID();

    /**
     * gdt user_action_set_id
     */
    String GDT_USER_ACTION_SET_ID();

    /**
     * gdt secret_key
     */
    String GDT_APP_SECRET_KEY();

    String ONE_WAY_APP_ID();

    /**
     * 同玩appkey
     */
    String SDK_TONGWAN_APPKEY();

    String MOBVISTA_APP_ID();

    String MOBVISTA_APP_KEY();

    String VLOVEPLAYER_APP_ID();

    String VLOVEPLAYER_APP_KEY();

    String MERCURY_MEDIA_ID();

    String MERCURY_MEDIA_KEY();

    String SIGMOB_APP_ID();

    String SIGMOB_APP_KEY();

    /**
     * 优量汇 id
     */
    String QZX_GDT_APP_ID();
    /**
     * 穿山甲id
     */
    String QZX_CSJ_APP_ID();

    String BQGAME_APP_ID();

    String BQGAME_APP_HOST();

    String SDK_AD_POSITION_SPLASH();

    String SDK_TUIA_APPKEY();

    String SDK_AD_POSITION_SILENT();

    /**
     * 百度Appid
     */
    String SDK_BAIDU_APPID();

    /**
     * Umi id
     */
    String UMI_APP_ID();

    /**
     * umi密钥
     */
    String  UMI_APP_SECRET();
    /**
     * oppo
     */
   String OPPO_APP_KEY();

    String OPPO_APP_SECRET();

    String SDK_YM_NOVEL_APP_ID();

    String KLEIN_APP_ID();

    String HONG_YI_APP_ID();

    /**
     * WANG_MAI credentials are an app key plus an app token, unlike the id and key pairs of most
     * other networks here.
     */
    String WANG_MAI_APP_KEY();
    String WANG_MAI_APPTOKEN();
    /**
     * 小米 APPID
     */
    String XIAOMI_APP_ID();

    /**
     * 小米 APP_KEY
     */
    String XIAOMI_APP_KEY();

    /**
     * 预加载广告
     */
    void preLoadAd();

    /**
     * 同意隐私政策 延时初始化
     */
    boolean initializationOnAgreePrivacyCheckInit();

    /**
     * 同意隐私政策 广告是否已初始化过
     *
     * @return 是否已初始化过广告sdk
     */
    boolean initializationOnAgreePrivacyIsHasInitAdSDK();
}
