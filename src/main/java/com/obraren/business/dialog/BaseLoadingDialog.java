/*
 * Non-cancelable loading dialog with a spinning view, sized to the full screen width and to the
 * screen height less a 70dp top offset. onCreate calls init, which sets the layout, starts the
 * spin and sizes the window. show() reloads the spin after each show, and onStart/onStop show or
 * hide the spinner.
 */
package com.obraren.business.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import com.obraren.base.utils.DensityUtils;
import com.obraren.business.R;

public class BaseLoadingDialog extends AlertDialog {

    private View progressView;

    public BaseLoadingDialog(Context context) {
        super(context, R.style.business_loading_dialog);
    }

    private void init() {
        setContentView(R.layout.business_loading_dialog_layout);
        progressView = findViewById(R.id.animationView);
        progressView.setAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.business_loading_dialog_anim));
        progressView.getAnimation().start();
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // If the conversion yields 210 px on a 1920 px-tall screen, the height becomes 1710 and y
        // becomes 210.
        int marginTop = (int) DensityUtils.dip2px(70.0F);

        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = displayMetrics.heightPixels - marginTop;

        layoutParams.y = marginTop;
        window.setAttributes(layoutParams);

        // Back and outside taps cannot close it; callers must call dismiss().
        this.setCancelable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onStart() {
        // progressView is null until init has run, hence the checks here and in onStop.
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (progressView != null) {
            progressView.setVisibility(View.INVISIBLE);
        }
        super.onStop();
    }

    @Override
    public void show() {
        // On the first show, onCreate runs inside super.show(), so progressView already exists
        // here. Reloading the animation makes a re-shown dialog spin again.
        super.show();
        if (progressView != null) {
            progressView.setAnimation(AnimationUtils.loadAnimation(getContext(),
                    R.anim.business_loading_dialog_anim));
            progressView.getAnimation().start();
        }
    }
}
