/*
 * Draws a row of page dots in which the selected dot is a wider pill, animating width and color as
 * the selection moves. setCurPage records the previous and new page and restarts a 400 ms linear
 * animator. Each animation frame stores the growing width and the blended colors, and onDraw lays
 * out the dots from them. setIndicatorViewPager binds a ViewPager: its adapter count sets the dot
 * count, and each selected page calls setCurPage.
 */
package com.obraren.business.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obraren.base.utils.DisplayUtils;

import java.lang.ref.SoftReference;

public class CommonIndicatorView extends View implements ValueAnimator.AnimatorUpdateListener {

    private static final int ANIMATION_DURATION = 400;
    /**
     * Packed ARGB ints used as the end points of the color blend in onAnimationUpdate.
     */
    private static final int SELECTED_COLOR = -2868173;
    private static final int UNSELECTED_COLOR = -1711324583;
    private static final int SELECTED_WIDTH = DisplayUtils.dip2px(10.0F);
    private static final int DOT_WIDTH = DisplayUtils.dip2px(5.0F);
    private static final int DOT_HEIGHT = DisplayUtils.dip2px(5.0F);

    private int DOT_SPACING = DisplayUtils.dip2px(6.0F);
    private int count;
    private Paint paint;
    /**
     * Starts at -1, so the first setCurPage call, even for page 0, counts as a change.
     */
    private int currentPage = -1;
    private int prevPage;
    private ValueAnimator animator;
    private float currentDotWidth = SELECTED_WIDTH;
    private int currentSelectedColor;
    private int currentUnselectedColor;
    private RectF rect;
    private ArgbEvaluator colorEvaluator;

    public CommonIndicatorView(Context context) {
        this(context, null);
    }

    public CommonIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        rect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        colorEvaluator = new ArgbEvaluator();
    }

    private void startAnimation() {
        if (animator == null) {
            // Created once and reused; the value runs from the dot width up to the selected width
            // and becomes currentDotWidth.
            animator = ObjectAnimator.ofFloat(DOT_WIDTH, SELECTED_WIDTH);
            animator.addUpdateListener(this);
            animator.setDuration(ANIMATION_DURATION);
            animator.setInterpolator(new LinearInterpolator());
        }
        // Cancelling first means a change that arrives mid-animation restarts from the dot width
        // instead of continuing the old run.
        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.start();
    }

    /**
     * Cancels a running animation
     */
    public void destroy() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public int getCount() {
        return count;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        currentDotWidth = (float) animation.getAnimatedValue();
        // Both blends use the same fraction, so the new page fades toward the selected color while
        // the previous page fades back.
        currentSelectedColor = (int) colorEvaluator.evaluate(animation.getAnimatedFraction(), UNSELECTED_COLOR, SELECTED_COLOR);
        currentUnselectedColor = (int) colorEvaluator.evaluate(animation.getAnimatedFraction(), SELECTED_COLOR, UNSELECTED_COLOR);
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A single page draws nothing, and a count of 0 skips the loop.
        if (count == 1) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        int lastPosition = count;
        for (int i = 0; i < count; i++) {
            if (i == currentPage) {
                if (i != 0) {
                    // Applies only when moving from page 0 to the last page. The canvas is reset,
                    // dropping the padding offsets, and the selected dot is right-aligned to the
                    // inner right edge. The decrement runs only when prevPage is 0.
                    if (prevPage == 0 && currentPage == --lastPosition) {// Jump from the first page to the last one
                        canvas.restore();
                        canvas.save();
                        canvas.translate(getWidth() - getPaddingRight() - currentDotWidth, 0);
                    } else {
                        // Moving forward adds the width the shrinking previous dot still takes.
                        // Example with 5, 10 and 6 dp for dot, selected width and spacing:
                        // halfway, currentDotWidth is 7.5, so startDx is 6 + 5 + 2.5 = 13.5 dp;
                        // moving backward it is always 11 dp.
                        float startDx = currentPage > prevPage ?
                                DOT_SPACING + DOT_WIDTH + SELECTED_WIDTH - currentDotWidth :
                                (DOT_SPACING + DOT_WIDTH);
                        canvas.translate(startDx, 0);
                    }
                }
                rect.set(0, 0, currentDotWidth, DOT_HEIGHT);
                paint.setColor(currentSelectedColor);
                canvas.drawRoundRect(rect, DOT_WIDTH / 2, DOT_WIDTH / 2, paint);
                canvas.translate(DOT_SPACING + currentDotWidth, 0);

            } else {
                canvas.save();
                // The previous page shrinks while the new page grows, and their widths always add
                // up to SELECTED_WIDTH + DOT_WIDTH, for example 7.5 + 7.5 dp halfway.
                float dotWidth = i == prevPage ? (SELECTED_WIDTH - currentDotWidth + DOT_WIDTH) : DOT_WIDTH;
                rect.set(0, 0, dotWidth, DOT_HEIGHT);
                paint.setColor(i == prevPage ? currentUnselectedColor : UNSELECTED_COLOR);
                canvas.drawRoundRect(rect, DOT_WIDTH / 2, DOT_WIDTH / 2, paint);
                canvas.restore();
                // There is no advance when the next dot is the selected one, because the selected
                // branch does its own translate.
                if ((i + 1) % count != currentPage) {
                    canvas.translate(i % count == prevPage ? dotWidth + DOT_SPACING : DOT_SPACING + DOT_WIDTH, 0);
                }
            }
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is ignored: one selected dot plus count-1 dots, each with spacing. For
        // example, count 3 gives 10 + 2 × (5 + 6) = 32 dp plus padding.
        int w = SELECTED_WIDTH + (count - 1) * (DOT_WIDTH + DOT_SPACING) + getPaddingLeft() + getPaddingRight();
        int h = DOT_HEIGHT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(w, resolveSizeAndState(h, heightMeasureSpec, 0));
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
    }

    public void setCurPage(int pos) {
        // Returns early on a repeated position, so onPageSelected for the current page does not
        // restart the animation.
        if (currentPage == pos) {
            return;
        }
        prevPage = currentPage;
        currentPage = pos;
        startAnimation();
    }

    public void setIndicatorViewPager(ViewPager viewPager) {
        // The old pager is unhooked first, so passing null or a pager without an adapter still
        // detaches the previous one.
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }

        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();

            if (adapter == null) return;

            this.viewPager = viewPager;

            if (pageChangeListener == null) {
                pageChangeListener = new OnPageChangeListener(this);
            }

            this.viewPager.addOnPageChangeListener(pageChangeListener);
            bindAdapter(adapter);
        }
    }

    private ViewPager viewPager;
    private OnPageChangeListener pageChangeListener;

    private void bindAdapter(PagerAdapter adapter) {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        setCount(count);
        if (viewPager != null) {
            if (count > 0) {
                int currentIndex = viewPager.getCurrentItem();
                // The pager's current item is applied only when it falls within the adapter count.
                if (currentIndex < count) {
                    setCurPage(currentIndex);
                }
            }
        }
    }

    /**
     * companion onPageChangeListener
     */
    public static class OnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Held softly so the pager's listener list does not keep the indicator strongly reachable;
         * once the reference is cleared, onPageSelected drops the event.
         */
        private SoftReference<CommonIndicatorView> mIndicatorView;

        OnPageChangeListener(CommonIndicatorView circleIndicatorView) {
            mIndicatorView = new SoftReference<>(circleIndicatorView);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Nothing to do here

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Nothing to do here

        }

        @Override
        public void onPageSelected(int position) {
            CommonIndicatorView indicatorView = mIndicatorView != null ? mIndicatorView.get() : null;
            if (indicatorView != null) {
                indicatorView.setCurPage(position);
            }
        }
    }
}
