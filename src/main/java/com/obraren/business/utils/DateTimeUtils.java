/*
 * Formats epoch milliseconds with an enum-held pattern and checks whether a timestamp falls on
 * today's local calendar day.
 */
package com.obraren.business.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化与判断
 */
public class DateTimeUtils {

    public enum FormatTimeType {
        HHmmss_en("HH:mm:ss");

        private final String pattern;

        FormatTimeType(String pattern) {
            this.pattern = pattern;
        }
    }

    private DateTimeUtils() {
    }

    public static String formatTime(long time, FormatTimeType type) {
        // Builds a fresh formatter per call, so none is shared between threads.
        return new SimpleDateFormat(type.pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 时间戳是否在今天（本地时区）
     */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(time);
        // Both year and day of year must match; the same date last year gives false.
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
