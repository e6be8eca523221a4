/*
 * Thin wrappers over android.util.Log that print only when DebugConfig.isDebug() is true. The
 * overloads funnel into e, w, i, d and v. Each one joins its arguments with formatArgs and uses
 * the class tag "LogUtils" when none is given.
 */
package com.obraren.business.utils;

import android.util.Log;

import debugconfig.DebugConfig;

public class LogUtils {

    private static final String TAG = "LogUtils";

    /**
     * 日志打印等级
     */
    public enum LogLevel {
        OFF, ERROR, WARN, INFO, DEBUG, VERBOSE
    }

    /**
     * 默认打印信息等级
     */
    private static LogLevel logLevel = LogLevel.INFO;

    /**
     * 参数默认分隔符
     */
    private static final String SEPARATOR = " ";

    /**
     * 判断是否打印日志
     */
    public static boolean enableLog() {
        return DebugConfig.isDebug();
    }

    /**
     * 输出等级小于error界别的输出，含Throwable参数
     */
    public static void e(String TAGSub, Throwable e, Object... object) {
        if (enableLog()) {
            Log.e(TAGSub, formatArgs(object), e);
        }
    }

    /**
     * 输出等级小于error界别的输出，含Throwable参数
     */
    public static void e(String TAGSub, String info, Throwable e) {
        e(TAGSub, e, new Object[]{info});
    }

    /**
     * 输出等级小于error界别的输出
     */
    public static void e(String TAGSub, Object... object) {
        // Passes a null Throwable, so only the formatted message is logged.
        e(TAGSub, null, object);
    }

    /**
     * 输出等级小于warn界别的输出
     */
    public static void w(String TAGSub, Object... object) {
        if (enableLog()) {
            Log.w(TAGSub, formatArgs(object));
        }
    }

    /**
     * 输出等级小于info界别的输出
     */
    public static void i(String info) {
        i(TAG, info);
    }

    /**
     * 输出等级小于info界别的输出
     */
    public static void i(String TAGSub, Object... object) {
        if (enableLog()) {
            Log.i(TAGSub, formatArgs(object));
        }
    }

    /**
     * 输出tag为cpt的info日志
     */
    public static void cptLog(String info) {
        i("cpt", info);
    }

    /**
     * 输出等级小于debug界别的输出，带异常
     */
    public static void d(String TAGSub, Exception e, Object... object) {
        if (enableLog()) {
            Log.d(TAGSub, formatArgs(object), e);
        }
    }

    /**
     * 输出等级小于debug界别的输出
     */
    public static void d(String TAGSub, Object... object) {
        d(TAGSub, null, object);
    }

    /**
     * 输出等级小于verbose界别的输出
     */
    public static void v(String TAGSub, Object... object) {
        if (enableLog()) {
            Log.v(TAGSub, formatArgs(object));
        }
    }

    /**
     * 输出等级小于verbose界别的输出
     */
    public static void v(String info) {
        v(TAG, info);
    }

    /**
     * 输出等级小于warn界别的输出
     */
    public static void w(String info) {
        w(TAG, info);
    }

    /**
     * 输出等级小于debug界别的输出，带异常
     */
    public static void d(Exception e) {
        d(TAG, e, new Object[0]);
    }

    /**
     * 输出等级小于debug界别的输出
     */
    public static void d(String info) {
        d(TAG, info);
    }

    public static String[] getStringValues() {
        // Returns the enum names in declaration order: OFF, ERROR, WARN, INFO, DEBUG, VERBOSE.
        LogLevel[] levels = LogLevel.values();
        String[] values = new String[levels.length];
        for (int i = 0; i < levels.length; i++) {
            values[i] = levels[i].toString();
        }
        return values;
    }

    /**
     * 格式化参数
     */
    private static String formatArgs(Object... object) {
        // Each argument goes through String.valueOf and is followed by a space. For example, ("a",
        // null, 1) gives "a null 1 ", and no arguments give "".
        StringBuilder sb = new StringBuilder();

        for (Object o : object) {
            sb.append(String.valueOf(o));
            sb.append(SEPARATOR);
        }
        return sb.toString();
    }
}
