/*
 * Measures app startup timing for a singleton that records a start timestamp and reports how long
 * after it each scene occurs, each as a SensorsData "performance_time" event carrying the scene,
 * the elapsed milliseconds and a per-start id. initAppStartTime must run first, or the
 * one-argument upload does nothing. That upload sends each scene at most once and stops all
 * further reports once a tab-data result and the window-focus scene have both been sent. The
 * two-argument upload reports a caller-measured duration as a "performance_use_time" event.
 */
package com.obraren.business.statistics;

import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeStatistics {

    /**
     * 单例
     */
    private static volatile TimeStatistics instance = null;

    public interface Scene {

        /**
         * app启动 时间戳 - 记录起始点
         */
        String VIPGIFTAPPLICATION_ONCREATE = "VipgiftApplication_onCreate";

        String MAINACTIVITY_ONCREATE = "MainActivity_onCreate";

        String MAINACTIVITY_ONRESUME = "MainActivity_onResume";

        String MAINACTIVITY_GETTABDATA_SUCCESS = "MainActivity_getTabData_success";

        String MAINACTIVITY_GETTABDATA_FAIL = "MainActivity_getTabData_fail";

        String MAINACTIVITY_ONWINDOWFOCUSCHANGED = "MainActivity_onWindowFocusChanged";
    }

    // 记录app启动起始点
    private long appStartTime = -1;
    /**
     * Stays empty until initAppStartTime runs, so two-argument reports sent before that carry an
     * empty id.
     */
    private String performanceId = "";

    // 对于上报结果定义
    private final String timeEvent = "performance_time";
    private final String useTimeEvent = "performance_use_time";

    private final String sceneProperty = "performance_time_scene";
    private final String durationProperty = "performance_time_duration";
    private final String idProperty = "performance_time_id";

    /**
     * Scenes already sent by the one-argument upload; it is never emptied, so a later
     * initAppStartTime does not let a scene be sent again.
     */
    private HashSet reportedScenes = new HashSet();

    /**
     * DCL双重检查锁定
     */
    public static TimeStatistics getInstance() {
        if (instance == null) {
            synchronized (TimeStatistics.class) {
                if (instance == null) {
                    instance = new TimeStatistics();
                }
            }
        }

        return instance;
    }

    public long getAppStartTime() {
        return this.appStartTime;
    }

    public void initAppStartTime() {
        this.appStartTime = System.currentTimeMillis();
        // Joins this object's hashCode and the start time with "|", e.g. hash 12345 and start 1000
        // give "12345|1000".
        performanceId = hashCode() + "|" + appStartTime;
    }

    public void uploadTimeStatistics(String scene) {
        // A value of -1 means timing never started or was closed by the reset at the end of this
        // method.
        if (this.appStartTime < 0) {
            // 未初始化起始值
            return;
        }

        if (reportedScenes.contains(scene)) {
            // 上报过
            return;
        }

        // 距离启动的时长
        long duration = System.currentTimeMillis() - appStartTime;

        // Recorded before tracking, so the scene counts as sent even if building the properties
        // throws.
        reportedScenes.add(scene);

        if (debugconfig.DebugConfig.isDebug()) {
            Log.i("cjm", "性能统计时间 " + scene + "; 距离启动 " + duration);
        }

        // 执行上报
        try {
            JSONObject properties = new JSONObject();
            properties.put(sceneProperty, scene);
            properties.put(durationProperty, duration);
            properties.put(idProperty, performanceId);

            SensorsDataAPI.sharedInstance().track(timeEvent, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 触发清空 -- 阻断后续上报
        if ((reportedScenes.contains(Scene.MAINACTIVITY_GETTABDATA_SUCCESS)
                || reportedScenes.contains(Scene.MAINACTIVITY_GETTABDATA_FAIL))
                && reportedScenes.contains(Scene.MAINACTIVITY_ONWINDOWFOCUSCHANGED)) {
            // Closes timing once either tab-data outcome and window focus have both been reported,
            // whichever order they arrive in; later calls return at the first check.
            this.appStartTime = -1;
        }
    }

    /**
     * 单独用 - 不配合 initAppStartTime
     */
    public void uploadTimeStatistics(String scene, long duration) {
        // Has no start-time check or duplicate filtering, so every call is tracked.
        if (debugconfig.DebugConfig.isDebug()) {
            Log.i("cjm", "性能统计时间 " + scene + "; 耗时 " + duration);
        }

        // 执行上报
        try {
            JSONObject properties = new JSONObject();
            properties.put(sceneProperty, scene);
            properties.put(durationProperty, duration);
            properties.put(idProperty, performanceId);

            SensorsDataAPI.sharedInstance().track(useTimeEvent, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
