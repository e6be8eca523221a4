/*
 * Fetches ad position configuration and the high-ECPM pool configuration from the config service
 * with GET requests. Position config is parsed into PositionConfigBean, saved as the local rule
 * for that position and then handed to the callback. A null parse result or a network error goes
 * to the failure callback instead. A single instance, created lazily with double-checked locking,
 * holds the application context used for every request.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdConfigCallback;
import com.obraren.sceneadsdk.base.net.NetHelper;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetRequestListener;
import com.obraren.sceneadsdk.base.net.ResponseDispatcher;

import adcache.AdRuleHelper;

/**
 * 广告位配置请求
 */
public final class AdConfigController {

    private static final String FUN_NAME = "scenead_config_service";

    /**
     * volatile so the double-checked locking in getInstance never sees a half-built instance.
     */
    private static volatile AdConfigController instance;

    private final Context appContext;

    private AdConfigController(Context context) {
        // The singleton keeps the application context, so an activity passed in is not retained.
        this.appContext = context.getApplicationContext();
    }

    public static AdConfigController getInstance(Context context) {
        // Later calls ignore their context argument and return the first instance.
        if (instance == null) {
            synchronized (AdConfigController.class) {
                if (instance == null) {
                    instance = new AdConfigController(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取广告位配置，成功后保存为该广告位的本地规则
     *
     * @param productAdId  产品广告位ID，可为空
     * @param adPositionId 物理广告位ID
     */
    public void fetchPositionConfig(String productAdId, String adPositionId, AdConfigCallback callback) {
        // productAdId is added only when non-empty, e.g. adPositionId 123 and productAdId 9 give
        // ?adPositionId=123&productAdId=9.
        String uri = "/api/adPosition/config?adPositionId=" + adPositionId;
        if (!TextUtils.isEmpty(productAdId)) {
            uri += "&productAdId=" + productAdId;
        }
        // Method 0 is Volley's GET; on failure the callback gets the HTTP status code, or -1 when
        // there is no network response.
        NetRequest.requestBuilder(appContext)
                .Url(NetHelper.getUrl(NetHelper.getBaseHost(), FUN_NAME, uri))
                .Method(0)
                .Success(object -> {
                    PositionConfigBean config = JSON.parseObject(object.toString(), PositionConfigBean.class);
                    // A null parse result is reported with code -1, and nothing is saved.
                    if (config == null) {
                        callback.onGetConfigFail(-1, adPositionId + "广告配置为空");
                        return;
                    }
                    // The rule is saved before the success callback runs.
                    AdRuleHelper.saveAdRule(adPositionId, config);
                    callback.onGetConfigSuccess(config);
                })
                .Fail(error -> callback.onGetConfigFail(error.networkResponse != null ? error.networkResponse.statusCode : -1,
                        adPositionId + "广告配置请求失败：" + error.getMessage()))
                .build()
                .request();
    }

    /**
     * 获取高价值广告池配置
     */
    public void fetchHighEcpmAdPool(NetRequestListener<HighEcpmPositionConfigBean> callback) {
        // Passes the parsed bean through ResponseDispatcher; unlike fetchPositionConfig, it saves
        // nothing and does not check the result for null.
        NetRequest.requestBuilder(appContext)
                .Url(NetHelper.getUrl(NetHelper.getBaseHost(), FUN_NAME, "/api/adPool/highEcpm"))
                .Method(0)
                .Success(object -> ResponseDispatcher.success(callback, JSON.parseObject(object.toString(), HighEcpmPositionConfigBean.class)))
                .Fail(error -> ResponseDispatcher.error(callback, error.getMessage()))
                .build()
                .request();
    }
}
