/*
 * Process-wide singleton that fetches the ad configuration from the server and keeps the latest
 * parsed ConfigBean in memory. requestConfig stores each successful result, passes it to the
 * caller and also broadcasts it as a ConfigEvent on the default EventBus. requestConfigIfNone
 * reuses the stored bean when present. getCity reads the current city from that bean and remembers
 * the last non-empty value, so a later config without a city still yields the old one.
 */
package com.obraren.sceneadsdk.adcore.config;

import android.content.Context;
import android.text.TextUtils;

import event.ConfigEvent;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.config.data.ConfigBean;
import com.obraren.sceneadsdk.base.net.NetRequestListener;
import com.obraren.sceneadsdk.base.net.ResponseDispatcher;
import com.obraren.sceneadsdk.base.net.NetHelper;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class AdConfigManager {

    private volatile static AdConfigManager instance;

    /**
     * 获取到的广告配置
     */
    private volatile ConfigBean configBean;

    private Context appContext;

    /**
     * Last non-empty city returned by getCity. It is null until a config with a city has been
     * read.
     */
    private String cachedCity;

    private AdConfigManager(Context context) {
        // The application context is kept, so the singleton does not hold on to an Activity. Only
        // the context from the first getInstance call is ever used.
        this.appContext = context.getApplicationContext();
        this.cachedCity = null;
    }

    public static AdConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前城市
     */
    public String getCity() {
        String city = null;
        if (configBean != null) {
            city = configBean.getCurCity();
        }
        //配置中没有城市时，使用上一次缓存的城市
        if (TextUtils.isEmpty(city) && !TextUtils.isEmpty(cachedCity)) {
            city = cachedCity;
        }
        if (!TextUtils.isEmpty(city)) {
            cachedCity = city;
        }
        return city;
    }

    /**
     * 获取已加载的广告配置信息
     */
    public ConfigBean getLocalConfigBean() {
        return configBean;
    }

    /**
     * 请求服务器广告配置
     */
    public void requestConfig(final NetRequestListener<ConfigBean> callback) {
        String url = NetHelper.getBaseHost() + "scenead_config_service/api/sdkConfig/";
        NetRequest.requestBuilder(appContext)
                  .Url(url)
                  .Method(0)
                  .Success(object -> {
                      ConfigBean configBean = JSON.parseObject(object.toString(), ConfigBean.class);
                      // Replaces the stored bean even when parsing yields null, so a bad response
                      // clears what requestConfigIfNone would reuse.
                      this.configBean = configBean;
                      ResponseDispatcher.success(callback, configBean);
                      EventBus.getDefault().post(new ConfigEvent(1, configBean));
                      if (this.configBean != null) {
                          LogUtils.logi("dev", "city : " + this.configBean.getCurCity());
                      }
                  })
                  .Fail(error -> ResponseDispatcher.error(callback, error.getMessage()))
                  .build()
                  .request();
    }

    /**
     * 如果没有广告配置就请求
     */
    public void requestConfigIfNone(final NetRequestListener<ConfigBean> callback) {
        // No network call and no ConfigEvent on this path. The cached bean goes straight to the
        // callback.
        if (this.configBean != null) {
            ResponseDispatcher.success(callback, this.configBean);
        } else {
            this.requestConfig(callback);
        }
    }

}
