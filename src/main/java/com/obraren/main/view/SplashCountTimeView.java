/*
 * Round countdown badge for the splash page: a translucent black disc with centred skip text and a
 * red ring that shrinks from a full circle to nothing over the requested duration. show starts a
 * ValueAnimator whose value sets sweepAngle and triggers a redraw. onSizeChanged precomputes the
 * text origin and arc bounds that onDraw uses. When the animation ends on its own, the view hides
 * itself and notifies the listener. pass and clean stop the animation without that notice, pass
 * through the passed flag and clean by dropping the listener.
 */
package com.obraren.main.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.obraren.base.utils.DensityUtils;

/**
 * @Description : 启动页倒计时view
 */
public class SplashCountTimeView extends View {


    /**
     * Arc length in degrees, going from 360 at the start down to 0; updated on every animation
     * frame.
     */
    private float sweepAngle;
    private Paint paint;
    private RectF arcRect;
    private int viewWidth;
    private int viewHeight;
    private int strokeWidth;
    private final String skipText = "跳过";

    private float textX;
    private float textY;
    private TextPaint textPaint;
    private CountDownListener countDownListener;
    private ValueAnimator animator;
    /**
     * Set by pass() so that the end callback fired by cancel() is not reported as a finished
     * countdown.
     */
    private boolean passed = false;

    public SplashCountTimeView(@NonNull Context context) {
        super(context);
        initPaints();
    }

    public SplashCountTimeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();

    }

    public SplashCountTimeView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Stops the countdown without notifying anyone; it also runs on detach so the animator stops
     * calling back into a view that has left the window.
     */
    public void clean(){
        // Dropped before cancel(), because ValueAnimator.cancel() also calls onAnimationEnd.
        countDownListener = null;
        if (animator != null){
            animator.cancel();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clean();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first size change the dimensions are zero and arcRect is still null, so
        // nothing is drawn.
        if (viewWidth <= 0 || viewHeight <= 0){
            return;
        }
        canvas.save();
        float centerX = viewWidth/2;
        float centerY = viewHeight/2;
        // The radius is inset by half the stroke so the disc meets the ring's centre line; for
        // example, width 100 and stroke 6 give 50 - 3 = 47.
        int radius = viewWidth/2-strokeWidth/2;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(0x4c000000);
        canvas.drawCircle(centerX,centerY,radius,paint);

        canvas.drawText(skipText,textX,textY,textPaint);
        paint.setColor(0xffff0000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Rotating by -90-sweep and then drawing from 0 to sweep makes the arc end at 12 o'clock.
        // For example, sweep 90 covers the upper-left quarter from 9 to 12 o'clock, so the ring
        // shrinks toward the top.
        canvas.rotate(-90-sweepAngle,centerX,centerY);
        canvas.drawArc(arcRect,0,sweepAngle,false,paint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // The baseline is placed so the text's vertical middle sits on the view centre; ascent is
        // negative, so ascent -10 and descent 3 give y = h/2 + 3.5.
        this.textY = viewHeight/2 - (textPaint.descent()+textPaint.ascent())/2;

        this.textX = viewWidth/2-textPaint.measureText(skipText)/2;

        int halfW = strokeWidth/2;
        // The rectangle is inset by half the stroke so the stroked ring stays inside the view
        // bounds.
        this.arcRect = new RectF(halfW,halfW,viewWidth-halfW,viewHeight-halfW);
    }

    private void initPaints(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        strokeWidth = SizeUtils.dp2px(2);
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtils.sp2px(11));
        textPaint.setColor(0xffffffff);

    }

    /**
     * Skips the countdown: the flag is set before cancel() so the end callback that follows is
     * ignored, and then the view hides.
     */
    public void pass(){
        passed = true;
        if (animator != null){
            animator.cancel();
        }
        setVisibility(INVISIBLE);
    }

    /**
     * Resets passed and stores the listener, so a view that was skipped earlier can count down
     * again; duration is in milliseconds.
     */
    public void show(long duration, CountDownListener listener){
        passed = false;
        this.countDownListener = listener;
        // Values run from 360 down to 0, so the ring gets shorter as time passes.
        animator = ValueAnimator.ofFloat(360,0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This runs both on a natural end and after cancel(); the passed flag set by
                // pass() and the null listener left by clean() keep a cancelled run from reporting
                // completion.
                if (!passed && countDownListener!= null){
                    setVisibility(INVISIBLE);
                    countDownListener.countDownFinished();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {


            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                invalidate();

            }
        });
        animator.setDuration(duration);
        animator.start();
        setVisibility(VISIBLE);
    }

    public interface CountDownListener{

        void countDownFinished();
    }
}
