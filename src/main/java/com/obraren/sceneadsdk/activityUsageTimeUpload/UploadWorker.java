/*
 * Background work task that reads the usage time and today's open count from its input data and
 * sends them as one statistics event.
 */
package com.obraren.sceneadsdk.activityUsageTimeUpload;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报目标界面的使用时长（毫秒）与当天打开次数
 */
public class UploadWorker extends Worker {

    /**
     * Event name passed to doStatistics.
     */
    static final String EVENT_ACTIVITY_ALIVE_TIME = "activity_alive_time";

    public UploadWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        JSONObject properties = new JSONObject();
        try {
            // A missing key reads as 0, so the event is still sent, with zero values.
            properties.put(UsageTimer.KEY_ALIVE_TIME, getInputData().getInt(UsageTimer.KEY_ALIVE_TIME, 0));
            properties.put(UsageTimer.KEY_CREATE_ACTIVITY_TIMES_TODAY, getInputData().getInt(UsageTimer.KEY_CREATE_ACTIVITY_TIMES_TODAY, 0));
        } catch (JSONException e) {
            // Only a failed put ends in failure; once doStatistics returns, the result is success.
            return Result.failure();
        }
        LogUtils.logi(UsageTimer.TAG, "上报使用时长 " + properties);
        StatisticsManager.getIns(getApplicationContext()).doStatistics(EVENT_ACTIVITY_ALIVE_TIME, properties);
        return Result.success();
    }
}
