/*
 * Empty view that calls an optional listener each time it is detached from a window.
 */
package com.obraren.sceneadsdk.adcore.ad.view;

import android.content.Context;
import android.view.View;

/**
 * 可监听自身被移除（离开窗口）的空白View
 */
public class ObservableRemoveView extends View {

    private OnRemoveListener removeListener;

    public ObservableRemoveView(Context context) {
        super(context);
    }

    public void setRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener runs after the framework's detach work. With no listener set, detaching
        // does nothing extra.
        if (removeListener != null) {
            removeListener.onRemove();
        }
    }

    /**
     * 移除回调
     */
    public interface OnRemoveListener {
        void onRemove();
    }
}
