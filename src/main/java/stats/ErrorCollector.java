/*
 * Writes an error report's type and result text, joined by a full-width colon, to the SDK error
 * log under one fixed tag.
 */
package stats;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import report.ErrorReport;

/**
 * 错误收集：记录到SDK日志
 */
public final class ErrorCollector {

    private static final String TAG = "xmscenesdk_ErrorCollector";

    private ErrorCollector() {
    }

    public static void collectError(ErrorReport report) {
        LogUtils.loge(TAG, report.errorType + "：" + report.resultInfo);
    }
}
