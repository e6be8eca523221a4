/*
 * Toggles the layout-fullscreen and stable-layout flags on the decor view so content draws under
 * the status bar. When turned on, it also makes the bar transparent.
 */
package com.obraren.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * 状态栏工具
 */
public class StatusBarUtils {

    /**
     * 透明状态栏：translate 为 true 时页面内容延伸到状态栏下方，false 时恢复
     */
    public static void setTranslate(Activity activity, boolean translate) {
        // Without an activity or window there is nothing to change, so the call is ignored.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (translate) {
            // The flags are ORed into, or masked out of, the current visibility, so other system
            // UI flags stay as they were.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flags);
        }
    }
}
