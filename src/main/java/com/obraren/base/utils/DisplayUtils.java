/*
 * Converts dp to pixels with the system density, rounded to the nearest integer.
 */
package com.obraren.base.utils;

import android.content.res.Resources;

/**
 * 显示尺寸换算
 */
public class DisplayUtils {

    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
