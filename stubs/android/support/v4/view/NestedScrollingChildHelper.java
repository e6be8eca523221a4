// Stand-in for the Android support library (Google Maven only) piece that SmartRefreshLayout 2.0.5 calls: nested scrolling of a child view through the platform ViewParent calls.
package android.support.v4.view;

import android.view.View;
import android.view.ViewParent;

/**
 * Holds one parent for every scroll and has no overloads that take a scroll type, whereas the
 * support library helper keeps separate touch and non-touch parents.
 */
public class NestedScrollingChildHelper {
    private final View mView;
    private ViewParent mNestedScrollingParent;
    private boolean mIsNestedScrollingEnabled;

    public NestedScrollingChildHelper(View view) {
        mView = view;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        if (mIsNestedScrollingEnabled && !enabled) {
            stopNestedScroll();
        }
        mIsNestedScrollingEnabled = enabled;
    }

    public boolean isNestedScrollingEnabled() {
        return mIsNestedScrollingEnabled;
    }

    public boolean hasNestedScrollingParent() {
        return mNestedScrollingParent != null;
    }

    public boolean startNestedScroll(int axes) {
        if (hasNestedScrollingParent()) {
            return true;
        }
        if (mIsNestedScrollingEnabled) {
            View child = mView;
            for (ViewParent p = mView.getParent(); p != null; p = p.getParent()) {
                // Calls the ViewParent methods directly, while the support library goes through
                // ViewParentCompat, which catches AbstractMethodError from parents that lack them.
                if (p.onStartNestedScroll(child, mView, axes)) {
                    mNestedScrollingParent = p;
                    p.onNestedScrollAccepted(child, mView, axes);
                    return true;
                }
                if (p instanceof View) {
                    child = (View) p;
                }
            }
        }
        return false;
    }

    public void stopNestedScroll() {
        if (mNestedScrollingParent != null) {
            mNestedScrollingParent.onStopNestedScroll(mView);
            mNestedScrollingParent = null;
        }
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        if (!mIsNestedScrollingEnabled || mNestedScrollingParent == null) {
            return false;
        }
        if (dxConsumed == 0 && dyConsumed == 0 && dxUnconsumed == 0 && dyUnconsumed == 0) {
            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
            return false;
        }
        int[] start = new int[2];
        if (offsetInWindow != null) {
            mView.getLocationInWindow(start);
        }
        mNestedScrollingParent.onNestedScroll(mView, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (offsetInWindow != null) {
            mView.getLocationInWindow(offsetInWindow);
            offsetInWindow[0] -= start[0];
            offsetInWindow[1] -= start[1];
        }
        return true;
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        if (!mIsNestedScrollingEnabled || mNestedScrollingParent == null) {
            return false;
        }
        if (dx == 0 && dy == 0) {
            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
            return false;
        }
        int[] start = new int[2];
        if (offsetInWindow != null) {
            mView.getLocationInWindow(start);
        }
        if (consumed == null) {
            consumed = new int[2];
        }
        consumed[0] = 0;
        consumed[1] = 0;
        mNestedScrollingParent.onNestedPreScroll(mView, dx, dy, consumed);
        if (offsetInWindow != null) {
            mView.getLocationInWindow(offsetInWindow);
            offsetInWindow[0] -= start[0];
            offsetInWindow[1] -= start[1];
        }
        return consumed[0] != 0 || consumed[1] != 0;
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (!mIsNestedScrollingEnabled || mNestedScrollingParent == null) {
            return false;
        }
        return mNestedScrollingParent.onNestedFling(mView, velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (!mIsNestedScrollingEnabled || mNestedScrollingParent == null) {
            return false;
        }
        return mNestedScrollingParent.onNestedPreFling(mView, velocityX, velocityY);
    }
}
