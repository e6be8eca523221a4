/*
 * Keeps one static toast and cancels it before creating the next, so new toasts replace older ones
 * rather than queue behind them.
 */
package com.obraren.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具：同一时间只显示一个
 */
public class ToastUtils2 {

    /**
     * Built from the application context, so this static reference does not hold on to an
     * activity.
     */
    private static Toast sToast;

    public static void showSingleToast(Context context, String text) {
        if (context == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    /**
     * 同 showSingleToast：先取消上一个，返回的 Toast 由调用方 show()
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), text, duration);
        return sToast;
    }
}
