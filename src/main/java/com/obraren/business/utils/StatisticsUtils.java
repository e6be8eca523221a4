/*
 * Thin static wrapper over the Sensors Data analytics SDK. initSensorData creates the SDK
 * singleton from the application, and the other methods reach it through the no-argument
 * sharedInstance, so initialisation has to come first. Events go through statiscisData, and user
 * profile properties go through updateUserProperties.
 */
package com.obraren.business.utils;

import android.app.Application;

import com.obraren.business.statistics.StatisticsEvents;
import com.obraren.business.statistics.StatisticsConstants;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策统计工具：事件上报与用户属性
 */
public class StatisticsUtils {

    /**
     * Private constructor: the class only holds static helpers and is never instantiated.
     */
    private StatisticsUtils() {
    }

    /**
     * 初始化神策
     */
    public static void initSensorData(Application application) {
        SensorsDataAPI.sharedInstance(application);
    }

    /**
     * 上报事件
     */
    public static void statiscisData(String eventName) {
        // An empty JSONObject is passed rather than null, so the event is tracked with no custom
        // properties.
        statiscisData(eventName, new JSONObject());
    }

    public static void statiscisData(String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    /**
     * 极光拉起应用
     */
    public static void trackJPushPage(String sponsor) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(StatisticsConstants.PUSH_SPONSOR, sponsor);
            // If put throws, the event is not tracked and the exception is only printed.
            statiscisData(StatisticsEvents.EVENT_START_JPUSH_PAGE, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户属性，once 为 true 时只在属性未设置过时写入
     */
    public static void updateUserProperties(JSONObject properties, boolean once) {
        if (once) {
            SensorsDataAPI.sharedInstance().profileSetOnce(properties);
        } else {
            SensorsDataAPI.sharedInstance().profileSet(properties);
        }
    }
}
