/*
 * Adds a two-level ("second floor") pull-down header to the refresh layout. The header is a
 * content container that holds a background image and a refresh header view, and it is sized and
 * installed after the first layout pass. previewSecondFloor animates the spinner past the header
 * to reveal the second floor, then springs back after a pause unless the state has moved on. A
 * nested multi-listener reacts to state changes, clears the preview flag, and forwards header
 * offsets and second-floor entry to an optional TwoLevelListener. It also closes the second floor
 * 1.5 seconds after it opens.
 */
package com.obraren.business.view.refreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.obraren.base.utils.ScreenUtils;
import com.obraren.business.R;
import com.obraren.business.utils.LogUtils;
import com.obraren.business.utils.StatusBarUtils;

/**
 * <p>
 * 描述： 二楼刷新样式的下拉刷新容器
 * </p>
 *
 */
public class VipgiftTwoLevelHeaderSmartRefreshLayout extends SmartRefreshLayout {

    /**
     * True while a preview started by previewSecondFloor is showing. It is kept in step with the
     * header view through setPreviewSecondFloor, and both nested listeners read it to decide
     * whether to end the preview.
     */
    boolean isPreviewSecondFloor;
    private VipgiftRefreshStyleTwoLevelHeaderView refreshHeader;
    VipgiftTwoLevelHeaderContent twoLevelHeaderContent;
    private ImageView bgImageView;
    /**
     * Last URL passed to setBackgroundUrl, with null stored as an empty string. It is loaded again
     * when two-level mode is re-enabled, because disabling replaces the image with the default
     * drawable.
     */
    private String lastBackgroundUrl;
    /**
     * Optional callback that may be null; every use checks for null before calling it.
     */
    TwoLevelListener onTwoLevelMultiPurposeListener;

    public interface TwoLevelListener {

        /**
         * 进入二楼时回调
         */
        void onTwoLevel();

        /**
         * 在下拉过程中回调此方法
         *
         * @param offset 头部偏移量
         */
        void onHeaderMoving(int offset);
    }

    private void init() {
        initTwoLevelHeight();
    }

    public VipgiftTwoLevelHeaderSmartRefreshLayout(Context context) {
        super(context);
        init();
    }

    public VipgiftTwoLevelHeaderSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VipgiftTwoLevelHeaderSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        init();
    }

    private void initTwoLevelHeight() {
        twoLevelHeaderContent = new VipgiftTwoLevelHeaderContent(getContext());
        //  禁止下拉收起
        twoLevelHeaderContent.setEnablePullToCloseTwoLevel(false);
        refreshHeader = new VipgiftRefreshStyleTwoLevelHeaderView(getContext());
        refreshHeader.setBackgroundResource(R.color.color_00000000);

        bgImageView = new ImageView(getContext());
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgImageView.setImageResource(R.drawable.business_two_level_defalut_background);
        bgImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        twoLevelHeaderContent.addView(bgImageView);

        // Deferred with post so measured sizes are more likely to be known. If they are still 0,
        // the fallbacks below use the screen size instead.
        post(() -> {

            // Taking min and max makes the result the same in either orientation: the width is the
            // shorter side and the height is the longer.
            int layoutWidth = Math.min(getMeasuredWidth(), getMeasuredHeight());
            int contentHeight = Math.max(getMeasuredWidth(), getMeasuredHeight());

            if (layoutWidth <= 0) {
                layoutWidth = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            }
            if (contentHeight <= 0) {
                // The fallback height is the longer screen side minus the main tab bar height.
                contentHeight = Math.max(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) - getResources().getDimensionPixelSize(R.dimen.main_tab_height);
            }
            //  按 132/667 的比例计算头部高度
            contentHeight = contentHeight * 132 / 667;

            twoLevelHeaderContent.setParentPaddingTop(getPaddingTop());

            twoLevelHeaderContent.setRefreshHeader(refreshHeader, layoutWidth, contentHeight);
            twoLevelHeaderContent.setFloorDuration(500);
            //  设置触发阈值二楼中心
            twoLevelHeaderContent.setFloorRage(1.7f);
            //  设置拉升阻尼系数
            setDragRate(.8f);
            //  设置头部高度
            setHeaderHeight(SmartUtil.px2dp(contentHeight - getPaddingTop()));
            setRefreshHeader(twoLevelHeaderContent);
            //  设置回弹时长
            setReboundDuration(500);
            // The listener is attached last, once the header it observes is in place.
            setOnMultiListener(new TwoLevelRefreshListener(this));
        });
    }

    /**
     * Updates the layout flag and the header view together, so the nested listeners never leave
     * the two out of step.
     */
    final void setPreviewSecondFloor(boolean change) {
        isPreviewSecondFloor = change;
        refreshHeader.setPreviewSecondFloor(change);
    }

    /**
     * Sets the floor duration to 0 so the close happens without a delay, then sets it to 1000
     * whatever its earlier value was.
     */
    public void finishTwoLevel() {
        mFloorDuration = 0;
        twoLevelHeaderContent.finishTwoLevel();
        mFloorDuration = 1000;
    }

    public boolean isEnableTwoLevel() {
        return twoLevelHeaderContent.isEnableTwoLevel();
    }

    public boolean isPreviewSecondFloor() {
        return isPreviewSecondFloor;
    }

    public void openTwoLevel() {
        twoLevelHeaderContent.openTwoLevel(true);
    }


    /**
     * Runs only when the layout is idle and refresh is enabled. The vice state is set to
     * Refreshing before the post, and the posted runnable gives up if that state has changed by
     * the time it runs.
     */
    public void previewSecondFloor() {

        if (mState == RefreshState.None) {

            if (isEnableRefreshOrLoadMore(mEnableRefresh)) {

                Runnable runnable = () -> {

                    if (getRefreshHeader() == null) {
                        return;
                    }

                    if (mViceState != RefreshState.Refreshing) {
                        return;
                    }

                    // Cancels any rebound still running so two animators do not drive the spinner
                    // at once.
                    if (reboundAnimator != null) {
                        reboundAnimator.cancel();
                    }

                    // Checked after the cancel, so a second call made during an active preview
                    // still stops the old rebound but does not start another.
                    if (isPreviewSecondFloor) {
                        return;
                    }
                    setPreviewSecondFloor(true);
                    // Sets the last touch X to the horizontal centre, because no real finger
                    // drives this pull.
                    mLastTouchX = getMeasuredWidth() / 2f;
                    mKernel.setState(RefreshState.PullDownToRefresh);
                    // The target offset is 1.8 header heights plus the status bar. For example, a
                    // 200 px header and a 24 px status bar give 384 px, reached over 2 s with
                    // deceleration.
                    reboundAnimator = ValueAnimator.ofInt(mSpinner, (int) (mHeaderHeight * 1.8f + StatusBarUtils.getStatusBarHeight(getResources())));
                    reboundAnimator.setDuration(2000);
                    reboundAnimator.setInterpolator(new DecelerateInterpolator());
                    reboundAnimator.addUpdateListener(animation -> {
                        // Skips the frame when the handler, header or kernel is missing.
                        if (mHandler != null && null != getRefreshHeader() && null != mKernel) {
                            mKernel.moveSpinner((Integer) animation.getAnimatedValue(), true);
                        }
                    });
                    reboundAnimator.addListener(new PreviewSecondFloorAnimatorListener(this));
                    reboundAnimator.start();
                };
                setViceState(RefreshState.Refreshing);
                post(runnable);
            }
        }

    }


    /**
     * A null URL becomes an empty string before loading. The image loads at immediate priority,
     * and any load error shows the default drawable.
     */
    public void setBackgroundUrl(String url) {
        lastBackgroundUrl = url == null ? "" : url;
        if (bgImageView != null) {
            Glide.with(getContext())
                    .load(lastBackgroundUrl)
                    .priority(Priority.IMMEDIATE)
                    .error(R.drawable.business_two_level_defalut_background)
                    .into(bgImageView);
        }
    }

    /**
     * Enabling reloads the remembered background URL, and disabling resets the image to the
     * default. Both the content and the header view are told the new setting.
     */
    public void setEnableTwoLevel(boolean enable) {
        if (enable) {
            String s = lastBackgroundUrl;
            if (s != null) {
                setBackgroundUrl(s);
            }
        } else {
            bgImageView.setImageResource(R.drawable.business_two_level_defalut_background);
        }
        twoLevelHeaderContent.setEnableTwoLevel(enable);
        refreshHeader.setEnableTwoLevel(enable);
    }

    public void setOnHeaderMovingListener(TwoLevelListener twoLevelMultiPurposeListener) {
        onTwoLevelMultiPurposeListener = twoLevelMultiPurposeListener;
    }

    static class TwoLevelRefreshListener extends SimpleMultiListener {
        final VipgiftTwoLevelHeaderSmartRefreshLayout layout;

        TwoLevelRefreshListener(VipgiftTwoLevelHeaderSmartRefreshLayout layout) {
            this.layout = layout;
        }
        @Override
        public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
            super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight);
            if (layout.onTwoLevelMultiPurposeListener != null) {
                layout.onTwoLevelMultiPurposeListener.onHeaderMoving(offset);
            }
        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            super.onStateChanged(refreshLayout, oldState, newState);
            LogUtils.d("newState--> " + newState);
            switch (newState) {
                //下拉刷新
                case PullDownToRefresh: {
                    // During a preview this branch does nothing; the preview flag is cleared only
                    // by release, cancel or finish.
                    if (!layout.isPreviewSecondFloor) {
                        layout.twoLevelHeaderContent.isEnableTwoLevel();
                    }
                }
                    break;
                //松手刷新
                case ReleaseToRefresh:
                    if (!layout.isPreviewSecondFloor) {
                        layout.twoLevelHeaderContent.isEnableTwoLevel();
                    }
                    break;
                //下拉松手
                case RefreshReleased:
                    layout.twoLevelHeaderContent.isEnableTwoLevel();
                    // Releasing always ends a preview, whether it was started by code or by a
                    // drag.
                    layout.setPreviewSecondFloor(false);
                    break;
                //刷新取消
                case PullDownCanceled:
                    // A cancelled pull clears an active preview.
                    if (layout.isPreviewSecondFloor) {
                        layout.setPreviewSecondFloor(false);
                    } else {
                        layout.twoLevelHeaderContent.isEnableTwoLevel();
                    }
                    break;
                case ReleaseToTwoLevel:
                    break;
                case TwoLevel: {
                    layout.twoLevelHeaderContent.isEnableTwoLevel();
                    if (layout.onTwoLevelMultiPurposeListener != null) {
                        // The listener hears about second-floor entry before the automatic close
                        // is scheduled.
                        layout.onTwoLevelMultiPurposeListener.onTwoLevel();
                    }
                    // 1.5秒后自动关闭二楼状态
                    layout.postDelayed(() -> layout.finishTwoLevel(), 1500);
                }
                break;
                case TwoLevelFinish:
                    // Leaving the second floor always clears the preview flag.
                    layout.setPreviewSecondFloor(false);
                    break;
                case Refreshing:
                    break;
                default:
            }
        }
    }

    static class PreviewSecondFloorAnimatorListener extends AnimatorListenerAdapter {
        final VipgiftTwoLevelHeaderSmartRefreshLayout layout;

        PreviewSecondFloorAnimatorListener(VipgiftTwoLevelHeaderSmartRefreshLayout layout) {
            this.layout = layout;
        }
        @Override
        public void onAnimationEnd(Animator animator) {
            layout.reboundAnimator = null;
            if (layout.mHandler != null) {
                layout.mHandler.postDelayed(() -> {
                    // After 2 s the code checks the state again. If the preview is still active
                    // and the state is ReleaseToTwoLevel, it resets the state to None, animates
                    // the spinner back to 0 and clears the flag; otherwise it leaves everything as
                    // it is.
                    if (layout.isPreviewSecondFloor && layout.mState == RefreshState.ReleaseToTwoLevel) {
                        layout.mState = RefreshState.None;
                        layout.animSpinner(0, 0, layout.mReboundInterpolator, layout.mReboundDuration);
                        layout.setPreviewSecondFloor(false);
                    }
                }, 2000L);
            }
        }
    }
}
