/*
 * Logs each statistics event, then hands it to two sinks in turn: the SensorsDataAPI shared
 * instance and NaturalReport. A single lazily created instance holds the application context,
 * which NaturalReport receives with every event.
 */
package stats;

import android.content.Context;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.sensorsdata.NaturalReport;
import com.obraren.sceneadsdk.statistics.StatisticsConstants;

import org.json.JSONObject;

/**
 * 统计事件分发：交给神策SDK，同时经神策服务端接口上报
 */
public class StatisticsController {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile StatisticsController instance;

    private final Context appContext;

    private StatisticsController(Context context) {
        // Only the application context is kept, so the first caller's activity or service is not
        // held; contexts passed on later calls are ignored.
        appContext = context.getApplicationContext();
    }

    public static StatisticsController getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsController.class) {
                if (instance == null) {
                    instance = new StatisticsController(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null params object sends the event without properties.
     */
    public void doStatistics(String eventName, @Nullable JSONObject params) {
        LogUtils.logi(StatisticsConstants.LOG_TAG, eventName + " " + params);
        SensorsDataAPI.sharedInstance().track(eventName, params);
        NaturalReport.getInstance().trackEvent(appContext, eventName, params);
    }
}
