/*
 * Makes a view draggable within its parent and snaps it to the left or right edge on release. It
 * sets itself as the view's touch listener. A press records the start point and computes
 * translation bounds from the parent size minus paddings. Moves shift the translation by each
 * pointer delta once the slop is passed, and a release either fires the click listener or starts
 * an animation toward one horizontal edge. The animator calls back onAnimationUpdate, which
 * interpolates between stored start and end values and moves the view through the same clamping
 * routine. While it animates, touches are refused, and destroy cancels the animation and drops all
 * references.
 */
package com.obraren.sceneadsdk.adcore.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;

import java.lang.ref.WeakReference;

/**
 * 1、识别触摸点击事件
 * 2、拖动view，并在view贴在左右边缘
 */
public class DragViewTouchHelper implements View.OnTouchListener, ValueAnimator.AnimatorUpdateListener {

    /**
     * Horizontal speed, in px per second, above which a release snaps toward the fling direction
     * whatever the view's position.
     */
    private static final int FLING_VELOCITY_THRESHOLD = PxUtils.dip2px(300);
    private static final int DEFAULT_PADDING = PxUtils.dip2px(10);
    private static final int ANIMATION_DURATION = 400;
    public interface ClickListener {
        void onclick(View view);
    }

    // 动画最小移动的距离x
    private int minTranslationX;
    // 动画最小移动的距离y
    private int minTranslationY;
    // 动画最大移动的距离x
    private int maxTranslationX = 0;
    // 动画最大移动的距离y
    private int maxTranslationY;
    // 左边内边距
    private int paddingLeft = DEFAULT_PADDING;
    // 上边内边距
    private int paddingTop = DEFAULT_PADDING;
    // 右边内边距
    private int paddingRight = DEFAULT_PADDING;
    // 下边内边距
    private int paddingBottom = DEFAULT_PADDING;

    /**
     * Held weakly. getView yields null once the view is collected or destroy has run, and the
     * animation update then does nothing.
     */
    private WeakReference<View> viewRef;
    private ValueAnimator animator;
    private VelocityTracker velocityTracker;

    private float downRawX;
    private float downRawY;
    private float lastRawX;
    private float lastRawY;
    // 用于动画过程的插值计算
    private FloatEvaluator evaluator = new FloatEvaluator();
    /**
     * Start and end of the snap animation, set on ACTION_UP before startAnimation. The end Y
     * equals the current Y, so only X changes.
     */
    private float startTranslationX;
    private float startTranslationY;
    private int endTranslationX;
    private int endTranslationY;
    /**
     * True from the snap start until the animator's end callback, and onTouch ignores events
     * meanwhile.
     */
    private boolean isAnimating;
    private ClickListener clickListener;
    // 点击阀值
    private final int touchSlop;
    private final Context appContext;
    // 最大速度值
    private final int maxFlingVelocity;
    private long downTime;

    public DragViewTouchHelper(View target) {
        viewRef = new WeakReference<>(target);
        target.setOnTouchListener(this);
        appContext = target.getContext().getApplicationContext();
        ViewConfiguration vc = ViewConfiguration.get(appContext);
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        // 点击阀值
        touchSlop = vc.getScaledTouchSlop();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private View getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.clear();
    }

    public void destroy() {
        // Cancelling a running animator also triggers its end callback, which clears isAnimating.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = null;
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        recycleVelocityTracker();
        clickListener = null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator runs from 0 to 1 only as a clock. The eased fraction drives the evaluator
        // between the stored start and end, and moveView clamps the result.
        float fraction = animation.getAnimatedFraction();
        View view = getView();
        if (view != null) {
            moveView(view,
                    evaluator.evaluate(fraction, startTranslationX, endTranslationX).floatValue(),
                    evaluator.evaluate(fraction, startTranslationY, endTranslationY).floatValue()
            );
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so no drag or click starts during the snap.
        if (isAnimating) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                // 按下时记录按下点坐标
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                lastRawX = downRawX;
                lastRawY = downRawY;
                // Each gesture starts with a cleared tracker, which is recycled on ACTION_UP.
                initVelocityTracker();
                velocityTracker.addMovement(event);
                // 计算最小最大移动位置
                ViewParent parent = v.getParent();
                if (parent instanceof View) {
                    View realParent = (View) parent;
                    int parentWidth = realParent.getWidth();
                    int parentHeight = realParent.getHeight();
                    int viewWidth = v.getWidth();
                    int viewHeight = v.getHeight();
                    int viewLeft = v.getLeft();
                    int viewTop = v.getTop();
                    int viewRight = v.getRight();
                    // Bounds use layout edges, which translation does not change. For example,
                    // parent width 1080, view left 600, right 800 and padding 30 give min X -570
                    // and max X 250. They refresh only here, so new paddings apply from the next
                    // press, and before any press both X limits are 0.
                    minTranslationX = -(viewLeft - paddingLeft);
                    maxTranslationX = parentWidth - viewRight - paddingRight;
                    minTranslationY = -(viewTop - paddingTop);
                    maxTranslationY = parentHeight - viewTop - viewHeight - paddingBottom;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                float curRawX = event.getRawX();
                float curRawY = event.getRawY();
                // 实际拖动距离
                int realMoveX = (int) (curRawX - downRawX);
                int realMoveY = (int) (curRawY - downRawY);
                // Dragging starts only once the finger is more than touchSlop from the down point.
                if (Math.sqrt(realMoveX * realMoveX + realMoveY * realMoveY) > touchSlop) {
                    // 需要移动View的距离
                    float needMoveX = curRawX - lastRawX;
                    float needMoveY = curRawY - lastRawY;
                    moveView(v, v.getTranslationX() + needMoveX, v.getTranslationY() + needMoveY);
                }
                lastRawX = curRawX;
                lastRawY = curRawY;
                break;
            case MotionEvent.ACTION_UP:
                float upRawX = event.getRawX();
                float upRawY = event.getRawY();
                // 抬起时手指移动的距离
                float moveX = upRawX - downRawX;
                float moveY = upRawY - downRawY;
                // 和滑动阀值对比
                if (Math.sqrt(moveX * moveX + moveY * moveY) < touchSlop && System.currentTimeMillis() - downTime < 400) {
                    if (clickListener != null) {
                        clickListener.onclick(v);
                    }
                } else {
                    float velocityX = 0;
                    if (velocityTracker != null) {
                        // Velocity is in px per second, capped at the system maximum fling speed.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        velocityX = velocityTracker.getXVelocity();
                    }
                    startTranslationX = v.getTranslationX();
                    startTranslationY = v.getTranslationY();
                    endTranslationY = (int) v.getTranslationY();
                    // && binds before ||. The view goes left if it is left of half the left limit
                    // and not flung right fast, or if it is flung left fast, and otherwise right.
                    // With min X -570 and velocity 0, translation -300 goes left and -200 goes
                    // right; minTranslationX / 2 is integer division.
                    if (startTranslationX < minTranslationX / 2 && velocityX < FLING_VELOCITY_THRESHOLD
                            || velocityX < -FLING_VELOCITY_THRESHOLD) {
                        endTranslationX = minTranslationX;
                    } else {
                        endTranslationX = maxTranslationX;
                    }
                    isAnimating = true;
                    startAnimation();
                }
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 设置移动view距离父view的内边距
     */
    public void setPaddings(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    /**
     * 移动View,如果有限定拖动区域，需计算在区域内
     */
    private void moveView(View v, float needMoveX, float needMoveY) {
        if (v == null) {
            return;
        }
        // 计算能移动的x最大距离
        float realNeedMoveX = Math.min(Math.max(needMoveX, minTranslationX), maxTranslationX);
        // 计算能移动的y最大距离
        float realNeedMoveY = Math.min(Math.max(needMoveY, minTranslationY), maxTranslationY);
        v.setTranslationX(realNeedMoveX);
        v.setTranslationY(realNeedMoveY);
    }

    /**
     * 开始x方向动画
     */
    private void startAnimation() {
        // The animator and its listeners are built once and reused for later snaps, and destroy
        // drops it.
        if (animator == null) {
            animator = ObjectAnimator.ofInt(0, 1);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(ANIMATION_DURATION);
            animator.addUpdateListener(this);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // 动画结束，恢复触摸事件处理
                    isAnimating = false;
                }
            });
        }
        if (!animator.isRunning()) {
            animator.start();
        }
    }

}
