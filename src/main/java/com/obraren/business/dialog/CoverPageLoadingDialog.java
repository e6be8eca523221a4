/*
 * Animated loading dialog that shows a text line and, optionally, a spinning icon. The constructor
 * only stores the options, and init, called from AnimationDialog.onCreate, applies them to the
 * layout.
 */
package com.obraren.business.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obraren.business.R;

/**
 * 广告加载弹窗Dialog
 */
public class CoverPageLoadingDialog extends AnimationDialog {

    private String desc;
    private boolean showLoadingIcon;
    private boolean cancelable;

    public CoverPageLoadingDialog(@NonNull Context context, String desc, boolean showLoadingIcon, boolean cancelable) {
        super(context, R.style.translucent_animation_dialog);
        this.desc = desc;
        this.showLoadingIcon = showLoadingIcon;
        this.cancelable = cancelable;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_ad_loading;
    }

    @Override
    protected void init() {

        // Applied here, after the base onCreate has set the outside-tap flag. Passing false also
        // turns off outside-tap cancel through AnimationDialog.setCancelable.
        setCancelable(cancelable);

        TextView loadingDesc = findViewById(R.id.loading_desc);
        loadingDesc.setText(desc);
        View progressView = findViewById(R.id.animationView);

        if (showLoadingIcon) {
            progressView.setVisibility(View.VISIBLE);
            progressView.setAnimation(AnimationUtils.loadAnimation(getContext(),
                    R.anim.conver_page_loading_dialog_anim));
            progressView.getAnimation().start();
        } else {
            // GONE also removes the icon's space from the layout, leaving only the text.
            progressView.setVisibility(View.GONE);
        }

    }
}
