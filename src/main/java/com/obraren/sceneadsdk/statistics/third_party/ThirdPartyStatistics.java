package com.obraren.sceneadsdk.statistics.third_party;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsConstants;

import org.json.JSONObject;

/**
 * 第三方统计上报入口；本应用没有接入第三方统计工具，事件只写入统计日志
 */
public class ThirdPartyStatistics {

    private static final ThirdPartyStatistics statistics = new ThirdPartyStatistics();

    public static ThirdPartyStatistics getStatistics() {
        return statistics;
    }

    public void execUpload(Context context, String eventName, JSONObject params) {
        LogUtils.logi(StatisticsConstants.LOG_TAG, "third party " + eventName + " " + params);
    }
}
