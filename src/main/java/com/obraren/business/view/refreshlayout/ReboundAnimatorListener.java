package com.obraren.business.view.refreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * When a rebound animation ends, this drops the layout's reference to it and schedules closing a
 * stalled preview.
 */
class ReboundAnimatorListener extends AnimatorListenerAdapter {
    final VipgiftTwoLevelHeaderSmartRefreshLayout layout;

    ReboundAnimatorListener(VipgiftTwoLevelHeaderSmartRefreshLayout layout) {
        this.layout = layout;
    }
    @Override
    public void onAnimationEnd(Animator animator) {
        layout.reboundAnimator = null;
        if (layout.mHandler != null) {
            layout.mHandler.postDelayed(() -> {
                // After 2000 ms the spinner is moved back to 0 only if the layout is still
                // previewing and parked at ReleaseToTwoLevel. Any other state is left alone.
                if (layout.isPreviewSecondFloor && layout.mState == RefreshState.ReleaseToTwoLevel) {
                    layout.mState = RefreshState.None;
                    layout.animSpinner(0, 0, layout.mReboundInterpolator, layout.mReboundDuration);
                    layout.setPreviewSecondFloor(false);
                }
            }, 2000L);
        }
    }
}
