/*
 * Formats a byte count in the largest of GB, MB or KB that it reaches, to one decimal place.
 */
package com.obraren.sceneadsdk.base.utils;

import java.util.Locale;

/**
 * 存储大小
 */
public class StorageUtils {

    /**
     * 字节数转成可读的大小，如 1536 -> "1.5KB"
     */
    public static String convertStorage(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            // Locale.US keeps the decimal separator a dot whatever the device language is; for
            // example, 3221225472 gives "3.0GB".
            return String.format(Locale.US, "%.1fGB", (float) size / gb);
        } else if (size >= mb) {
            return String.format(Locale.US, "%.1fMB", (float) size / mb);
        } else if (size >= kb) {
            return String.format(Locale.US, "%.1fKB", (float) size / kb);
        }
        // Below 1024, including zero and negative counts, the raw number is shown, e.g. 512 gives
        // "512B".
        return size + "B";
    }
}
