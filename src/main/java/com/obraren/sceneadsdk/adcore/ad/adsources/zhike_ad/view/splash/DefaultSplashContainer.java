/*
 * Default splash layout: it binds the banner image, countdown text and skip button from its layout
 * and shows the countdown as the number followed by s, such as 3s.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.splash;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;

public class DefaultSplashContainer extends SplashContainer {

    /**
     * These fields have no initializers, so the values initViews assigns during the superclass
     * constructor survive; adding one such as = null would overwrite them afterwards.
     */
    private ImageView bannerIv;
    private TextView countdownTv;
    private View skipBtn;

    DefaultSplashContainer(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scenesdk_zhike_ad_splsh_layout_1;
    }

    @Override
    protected void initViews() {
        bannerIv = findView(R.id.banner);
        countdownTv = findView(R.id.countdown_tv);
        skipBtn = findView(R.id.skip_btn);
    }

    @Override
    public ImageView getBannerIv() {
        return bannerIv;
    }

    @Override
    public View getSkipBtn() {
        return skipBtn;
    }

    @Override
    public void updateCountdown(int time) {
        if (countdownTv != null) {
            countdownTv.setText(String.format("%ds", time));
        }
    }
}
