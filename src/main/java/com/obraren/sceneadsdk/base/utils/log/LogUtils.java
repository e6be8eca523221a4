/*
 * Wraps android.util.Log, using a default tag when the tag is null or empty. Output is printed
 * only while SceneAdSdk reports debug mode. The three-argument logi lets callers force or suppress
 * output whatever that flag says.
 */
package com.obraren.sceneadsdk.base.utils.log;

import android.text.TextUtils;
import android.util.Log;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

/**
 * SDK日志工具，仅在调试模式下输出
 */
public final class LogUtils {

    private static final String DEFAULT_TAG = "xmscenesdk";

    private LogUtils() {
    }

    private static String tag(String tag) {
        return TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
    }

    public static void logv(String tag, String msg) {
        if (SceneAdSdk.isDebug()) {
            // String.valueOf turns a null message into "null", so Log is never handed null.
            Log.v(tag(tag), String.valueOf(msg));
        }
    }

    public static void logd(String tag, String msg) {
        if (SceneAdSdk.isDebug()) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void logi(String tag, String msg) {
        logi(tag, msg, SceneAdSdk.isDebug());
    }

    public static void logi(String tag, String msg, boolean show) {
        if (show) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void logw(String tag, String msg) {
        if (SceneAdSdk.isDebug()) {
            Log.w(tag(tag), String.valueOf(msg));
        }
    }

    public static void loge(String tag, String msg) {
        if (SceneAdSdk.isDebug()) {
            Log.e(tag(tag), String.valueOf(msg));
        }
    }

    public static void loge(String tag, Throwable throwable) {
        if (SceneAdSdk.isDebug()) {
            // Also passes the throwable, so its stack trace is logged.
            Log.e(tag(tag), String.valueOf(throwable), throwable);
        }
    }
}
