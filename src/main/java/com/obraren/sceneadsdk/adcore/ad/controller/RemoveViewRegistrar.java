/*
 * Adds a zero-size ObservableRemoveView to an ad container, so the caller's listener is told when
 * that marker view is removed.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.view.ObservableRemoveView;

/**
 * 监听view被移除的注册者
 */
public class RemoveViewRegistrar {

    public static void regAdView(ViewGroup adContainer, ObservableRemoveView.OnRemoveListener onRemoveListener) {
        if (adContainer != null) {
            ObservableRemoveView behaviorView = new ObservableRemoveView(adContainer.getContext());
            // The two zeros are the width and height, so the marker takes no space in the layout.
            // A null container registers nothing.
            adContainer.addView(behaviorView, 0, 0);
            behaviorView.setRemoveListener(() -> {
                if (onRemoveListener != null) {
                    // Exceptions thrown by the listener are caught and dropped, so they do not
                    // reach the view's removal path.
                    try {
                        onRemoveListener.onRemove();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
}
