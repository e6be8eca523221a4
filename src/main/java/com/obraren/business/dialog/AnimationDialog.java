/*
 * Base class for full-screen dialogs that animate their content in when started and out before
 * they close. The constructor builds the in and out animation sets from overridable factory
 * methods and hooks the out animation's end to the real dismissal. onCreate inflates the subclass
 * layout, stretches the window, and turns taps on the bare content root into a cancel, then calls
 * the subclass init(). Every dismiss() plays the out animation first, while dismissNoAnimation()
 * closes at once. The two flags mirror the cancel setters so the tap handler can read them.
 */
package com.obraren.business.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.business.R;

import anim.DialogAnimationUtils;

/**
 * 动画弹窗父类
 *
 */
public abstract class AnimationDialog extends AppCompatDialog {

    /**
     * Mirrors setCancelable; the content-root tap handler cancels only when this and
     * mCanceledOnTouchOutside are both true.
     */
    protected boolean mOnCancelable = true;
    protected boolean mCanceledOnTouchOutside = true;
    /**
     * Window content root, assigned in onCreate; while it is null, both entry and exit skip their
     * animations.
     */
    protected ViewGroup mDialogView;
    @Nullable
    private AnimationSet mAnimIn;
    @Nullable
    private AnimationSet mAnimOut;

    public AnimationDialog(@NonNull Context context) {
        this(context, R.style.common_animation_dialog);
    }


    public AnimationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Animations are created once, during construction, so subclass overrides of the factory
        // methods run before the subclass's own fields are assigned.
        mAnimIn = getInAnimation();
        mAnimOut = getOutAnimation();
        initAnimListener();
    }

    private void initAnimListener() {
        if (mAnimOut != null) {
            mAnimOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Posting defers the real dismissal to the view's message queue, after the
                    // animation callback has returned.
                    mDialogView.post(new Runnable() {
                        @Override
                        public void run() {
                            callDismiss();
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Routing every dismissal here makes programmatic closes and cancels (via the OnCancelListener
     * set in onCreate) animate out; the window closes later, in callDismiss.
     */
    @Override
    public void dismiss() {
        dismissWithAnimation();
    }

    public void dismissNoAnimation(){
        callDismiss();
    }

    private void dismissWithAnimation() {
        if (mDialogView != null && mAnimOut != null) {
            mDialogView.startAnimation(mAnimOut);
        } else {
            callDismiss();
        }
    }

    /**
     * The only path to the framework dismiss, reached directly, after the out animation ends, or
     * when there is no view or animation.
     */
    protected void callDismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(getLayoutResource());

        if (getWindow() != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // After setLayout(MATCH_PARENT) the content root spans the whole window, so the area
            // around the dialog's layout belongs to it.
            mDialogView = (ViewGroup) getWindow().getDecorView()
                                                 .findViewById(android.R.id.content);
            mDialogView.setPadding(0, 0, 0, 0);
            // Clickable children consume their own taps, so only taps on the root's empty area
            // reach the cancel listener below.
            for (int i = 0; i < mDialogView.getChildCount(); i++) {
                mDialogView.getChildAt(i)
                           .setClickable(true);
            }
            mDialogView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mOnCancelable && mCanceledOnTouchOutside && isShowing()) {
                        cancel();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        super.onCreate(savedInstanceState);
        // Re-applies the stored flag to the framework once the dialog is created.
        setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });
        // Runs last, so subclasses can look up views from the layout already set.
        init();
    }

    protected abstract int getLayoutResource();

    protected abstract void init();

    @Nullable
    protected AnimationSet getInAnimation(){
        return DialogAnimationUtils.getCenterScaleInAnimation(getContext());
    }

    @Nullable
    protected AnimationSet getOutAnimation(){
        return DialogAnimationUtils.getCenterScaleOutAnimation(getContext());
    }

    /**
     * Replayed on every onStart, so each re-show animates in again.
     */
    private void startWithAnimation() {
        if (mDialogView != null && mAnimIn != null) {
            mDialogView.startAnimation(mAnimIn);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startWithAnimation();
    }

    /**
     * Turning cancel off also clears the outside-tap flag. Turning it on leaves that flag as it
     * was.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        mOnCancelable = flag;
        if (!flag) {
            mCanceledOnTouchOutside = false;
        }
    }

    /**
     * Overridden only to keep mCanceledOnTouchOutside in step with the framework setting.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        mCanceledOnTouchOutside = cancel;
    }
}
