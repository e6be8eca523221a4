// Stand-in for the Android support library (Google Maven only) piece that SmartRefreshLayout 2.0.5 calls: forwards to the platform View's nested scrolling.
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper {
    private final View mView;

    public NestedScrollingChildHelper(View view) {
        mView = view;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        mView.setNestedScrollingEnabled(enabled);
    }

    public boolean isNestedScrollingEnabled() {
        return mView.isNestedScrollingEnabled();
    }

    public boolean startNestedScroll(int axes) {
        return mView.startNestedScroll(axes);
    }

    public void stopNestedScroll() {
        mView.stopNestedScroll();
    }

    public boolean hasNestedScrollingParent() {
        return mView.hasNestedScrollingParent();
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mView.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mView.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mView.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mView.dispatchNestedPreFling(velocityX, velocityY);
    }
}
