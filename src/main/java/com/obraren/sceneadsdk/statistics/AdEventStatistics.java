/*
 * Turns ad show, click, error and video events into JSON parameter objects and hands each to
 * StatisticsManager under its event name. Show and click share one builder: common request fields
 * first, then two optional maps whose entries can overwrite them. A single instance holds the
 * application context.
 */
package com.obraren.sceneadsdk.statistics;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告事件统计：展示、点击、错误、视频，整理成事件参数后交给统计管理类
 */
public class AdEventStatistics {

    private static volatile AdEventStatistics instance;

    /**
     * Holding the application context keeps the first caller's Activity from being retained by the
     * singleton.
     */
    private final Context appContext;

    private AdEventStatistics(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The context is used only when the instance is first created; later calls ignore it.
     */
    public static AdEventStatistics getInstance(Context context) {
        if (instance == null) {
            synchronized (AdEventStatistics.class) {
                if (instance == null) {
                    instance = new AdEventStatistics(context);
                }
            }
        }
        return instance;
    }

    public void adShowed(SceneAdRequest request, String extraData, String adSource, int sdkType, @Nullable Map<String, Object> map) {
        // The shorter overload passes no adParam, which putAll skips.
        adShowed(request, extraData, adSource, sdkType, map, null);
    }

    public void adShowed(SceneAdRequest request, String extraData, String adSource, int sdkType, @Nullable Map<String, Object> map, @Nullable Map<String, Object> adParam) {
        send(StatisticsConstants.EventNames.AD_SHOW, adEvent(request, extraData, adSource, sdkType, map, adParam));
    }

    public void adClicked(SceneAdRequest request, String extraData, String adSource, int sdkType, @Nullable Map<String, Object> map) {
        adClicked(request, extraData, adSource, sdkType, map, null);
    }

    public void adClicked(SceneAdRequest request, String extraData, String adSource, int sdkType, @Nullable Map<String, Object> map, @Nullable Map<String, Object> adParam) {
        send(StatisticsConstants.EventNames.AD_CLICK, adEvent(request, extraData, adSource, sdkType, map, adParam));
    }

    /**
     * 广告错误：type 为错误类型，errorMsg 为错误描述；空的广告源信息不上报
     */
    public void adErrorStat(int type, String adPlacementId, String extraData, String advertiser, String errorMsg) {
        // If a put throws, the stack trace is printed and the partly built object is still sent.
        JSONObject jo = new JSONObject();
        try {
            jo.put(StatisticsConstants.AdParams.ERROR_TYPE, type);
            jo.put(StatisticsConstants.AdKeys.AD_PLACEMENT, adPlacementId);
            // Empty or null resource fields are left out rather than sent as empty values.
            if (!TextUtils.isEmpty(extraData)) {
                jo.put(StatisticsConstants.AdKeys.AD_RESOURCE_ID, extraData);
            }
            if (!TextUtils.isEmpty(advertiser)) {
                jo.put(StatisticsConstants.AdKeys.AD_RESOURCE, advertiser);
            }
            jo.put(StatisticsConstants.AdParams.RESULT_INFO, errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(StatisticsConstants.EventNames.AD_LOAD_ERROR, jo);
    }

    /**
     * 视频广告事件（ad_video），videoType 为视频事件类型
     */
    public void adVideo(int adType, String adPlacementId, String extraData, int videoType, @Nullable Map<String, Object> map) {
        JSONObject jo = new JSONObject();
        try {
            jo.put(StatisticsConstants.AdKeys.AD_TYPE, adType);
            jo.put(StatisticsConstants.AdKeys.AD_PLACEMENT, adPlacementId);
            // extraData is put even when null. org.json's put drops the key for a null value
            // instead of storing null.
            jo.put(StatisticsConstants.AdKeys.AD_RESOURCE, extraData);
            jo.put("video_type", videoType);
            putAll(jo, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The video event name is a literal here, unlike the constants the other events use.
        send("ad_video", jo);
    }

    /**
     * Common keys first, then map, then adParam: a later map replaces an equal key.
     */
    private JSONObject adEvent(SceneAdRequest request, String extraData, String adSource, int sdkType, @Nullable Map<String, Object> map, @Nullable Map<String, Object> adParam) {
        JSONObject jo = new JSONObject();
        try {
            jo.put(StatisticsConstants.AdKeys.AD_TYPE, sdkType);
            jo.put(StatisticsConstants.AdKeys.AD_PLACEMENT, request.getAdProductId());
            jo.put(StatisticsConstants.AdKeys.AD_RESOURCE, extraData);
            jo.put(StatisticsConstants.AdKeys.AD_RESOURCE_ID, adSource);
            jo.put("activity_entrance", request.getActivityEntrance());
            jo.put("source_activity", request.getActivitySource());
            // For example, if map and adParam both hold a key, adParam's value is the one sent.
            putAll(jo, map);
            putAll(jo, adParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Copies every entry into jo, overwriting equal keys; a null map adds nothing.
     */
    private void putAll(JSONObject jo, @Nullable Map<String, Object> map) throws JSONException {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            jo.put(entry.getKey(), entry.getValue());
        }
    }

    private void send(String eventName, JSONObject jo) {
        // Every event goes through StatisticsManager with the application context.
        StatisticsManager.getIns(appContext).doStatistics(eventName, jo);
    }
}
