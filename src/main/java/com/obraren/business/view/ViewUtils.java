/*
 * Null-tolerant helpers that show a view, or hide it with GONE so it also gives up its layout
 * space.
 */
package com.obraren.business.view;

import android.view.View;

/**
 * View 显示/隐藏工具
 */
public class ViewUtils {

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
