/*
 * Reads device, locale, SIM and time zone details from system services, returning empty strings
 * instead of null where telephony data is missing.
 */
package com.obraren.business.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.TimeZone;

/**
 * 手机设备信息
 */
public class PhoneUtils {

    private PhoneUtils() {
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 无权限或系统不再提供时返回空串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, such as a denied permission, is caught below and reported as an empty
            // string.
            String imei = tm != null ? tm.getDeviceId() : null;
            return imei != null ? imei : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLanguage(Context context) {
        // Uses the first locale in the configured list; getLocales needs API 24 or later.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }

    /**
     * SIM 卡运营商 (MCC+MNC)，无卡时为空串
     */
    public static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm != null ? tm.getSimOperator() : null;
        // Empty also when the telephony service is missing.
        return operator != null ? operator : "";
    }

    /**
     * 当前时区，如 GMT+08:00
     */
    public static String getCurrentTimeZone() {
        // Short name in standard time, not daylight time, for the default zone.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    public static String getCurrentTimeZoneID() {
        // The zone identifier rather than a display name.
        return TimeZone.getDefault().getID();
    }
}
