/*
 * Maps the lower-cased device manufacturer to a small integer code, with 1 for any unmatched
 * maker.
 */
package com.obraren.business.utils;

import android.os.Build;

import java.util.Locale;

/**
 * 机型判断
 */
public class DeviceUtils {

    /**
     * 推送用的机型：1 其他（个推），2 小米，3 华为，5 OPPO，6 vivo
     */
    public static int getDeviceType() {
        // A null manufacturer becomes empty, which matches no substring and yields 1; Locale.ROOT
        // keeps lower-casing independent of the device language.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        if (manufacturer.contains("xiaomi")) {
            return 2;
        } else if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            return 3;
        } else if (manufacturer.contains("oppo")) {
            return 5;
        } else if (manufacturer.contains("vivo")) {
            return 6;
        }
        return 1;
    }
}
