/*
 * Works around the soft keyboard pushing the layout up by registering a global-layout listener on
 * the first child of the activity's content frame. On each layout pass it compares the window's
 * visible height with the last one seen. When more than a quarter of the frame is hidden, it
 * shrinks the child's height to the visible area. Otherwise it restores the full frame height.
 * clean() removes the listener, and the constructor needs the content view already set, since it
 * dereferences child 0.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.utils.StatusBarUtil;

/**
 *   解决键盘弹出时，布局顶起问题
 */
public class WindowResizeHelper {

    private final FrameLayout contentLayout;
    private FrameLayout.LayoutParams contentParams;
    private View contentChild;

    /**
     * Starts at 0, so the first layout pass always runs an adjustment.
     */
    private int prevVisibleHeight;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public WindowResizeHelper(Activity activity) {
        contentLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        contentChild = contentLayout.getChildAt(0);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayout();
            }
        };
        contentChild.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The child's existing FrameLayout params object is kept and its height is changed in
        // place on each adjustment.
        contentParams = (FrameLayout.LayoutParams)contentChild.getLayoutParams();
    }

    private void adjustLayout() {
        int currentVisibleHeight = getVisibleHeight();
        // Skipping unchanged heights stops the requestLayout below from re-adjusting on every
        // layout pass it triggers.
        if (currentVisibleHeight != this.prevVisibleHeight) {
            int usableHeightSansKeyboard = this.contentLayout.getMeasuredHeight();
            int heightDifference = usableHeightSansKeyboard - currentVisibleHeight;
            // Example: with a frame of 1920 and a visible height of 1000, the difference is 920,
            // which is above 480, so the height becomes 1000. With a visible height of 1800, the
            // difference of 120 is not above 480, so the height returns to 1920.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // On API 19 and later the status bar height is added, so a visible height of
                    // 1000 with a 72 px bar gives 1072.
                    contentParams.height = usableHeightSansKeyboard - heightDifference + StatusBarUtil.getStatusBarHeight(contentLayout.getResources());
                } else {
                    contentParams.height = usableHeightSansKeyboard - heightDifference;
                }
            } else {
                contentParams.height = usableHeightSansKeyboard;
            }
            contentChild.requestLayout();
            prevVisibleHeight = currentVisibleHeight;
        }
    }

    public void clean () {
        if (layoutListener != null && contentChild != null) {
            contentChild.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            // Nulling the listener makes repeated clean() calls do nothing.
            layoutListener = null;

        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        // The visible display frame shrinks when the keyboard covers part of the window, and its
        // top-to-bottom span is the usable height.
        contentChild.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

}
