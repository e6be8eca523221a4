/*
 * Loading dialog that shows a Lottie animation loaded from a URL, or a built-in frame loop when
 * the URL is empty. setImageUrl may be called before the dialog is created, when it only stores
 * the URL, and init replays it once the views exist. Later calls switch between the two modes in
 * place.
 */
package com.obraren.business.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.obraren.business.R;
import com.obraren.business.utils.ImageLoadUtils;

public class LoadingV2Dialog extends AnimationDialog {

    private LottieAnimationView lottieAnimationView;
    private ViewGroup defaultAnimation;
    private ImageView defaultAnimationIv;
    /**
     * Kept so init can apply a URL that was set before onCreate.
     */
    private String imageUrl;
    private AnimationDrawable animationDrawable;

    public LoadingV2Dialog(@NonNull Context context) {
        super(context,R.style.v2_animation_dialog);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_loading_v2;
    }

    @Override
    protected void init() {
        lottieAnimationView = (LottieAnimationView) findViewById(R.id.lottie_animation_view);
        defaultAnimation = (ViewGroup) findViewById(R.id.default_animation);
        defaultAnimationIv = (ImageView) findViewById(R.id.default_animation_iv);
        setImageUrl(imageUrl);

    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;

        // Views are null until init runs, so earlier calls just record the URL.
        if (lottieAnimationView != null) {
            if (TextUtils.isEmpty(imageUrl)) {
                lottieAnimationView.setVisibility(View.GONE);
                defaultAnimation.setVisibility(View.VISIBLE);

                // Built once and reused on later empty-URL calls.
                if (animationDrawable == null) {
                    animationDrawable = new AnimationDrawable();
                    // Six frames at 100 ms each give a 600 ms cycle.
                    animationDrawable.addFrame(getContext().getResources().getDrawable(R.drawable.loading_v2_img_0), 100);
                    animationDrawable.addFrame(getContext().getResources().getDrawable(R.drawable.loading_v2_img_1), 100);
                    animationDrawable.addFrame(getContext().getResources().getDrawable(R.drawable.loading_v2_img_2), 100);
                    animationDrawable.addFrame(getContext().getResources().getDrawable(R.drawable.loading_v2_img_3), 100);
                    animationDrawable.addFrame(getContext().getResources().getDrawable(R.drawable.loading_v2_img_4), 100);
                    animationDrawable.addFrame(getContext().getResources().getDrawable(R.drawable.loading_v2_img_5), 100);
                    // Not one-shot, so the frames loop until the dialog goes away.
                    animationDrawable.setOneShot(false);
                }

                defaultAnimationIv.setImageDrawable(animationDrawable);

                animationDrawable.start();
            } else {
                lottieAnimationView.setVisibility(View.VISIBLE);
                defaultAnimation.setVisibility(View.GONE);

                // Hands the URL and the Lottie view to ImageLoadUtils.loadImageJson.
                ImageLoadUtils.loadImageJson(lottieAnimationView, imageUrl);
            }
        }

    }
}
