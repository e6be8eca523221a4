/*
 * Reads the platform status bar height in pixels from the system dimen resource and can apply it
 * as the height of a placeholder view.
 */
package com.obraren.business.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * 状态栏高度工具
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        return getStatusBarHeight(context.getResources());
    }

    public static int getStatusBarHeight(Resources resources) {
        // The dimension is looked up by name in the android package, and getIdentifier returns 0
        // when no such resource exists, so the method then returns 0 instead of throwing.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 把占位View的高度设为状态栏高度
     */
    public static void setFadeStatusBarHeight(Context context, View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A view that is not yet attached may have null layout params, and then nothing is
        // changed.
        if (layoutParams != null) {
            layoutParams.height = getStatusBarHeight(context);
            view.setLayoutParams(layoutParams);
        }
    }
}
