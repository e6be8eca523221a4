/*
 * Splash ad view that hosts a DefaultSplashContainer, shows the plan's image and reports show,
 * click, skip, time-over and close to the splash listener. setData and the listener need to be set
 * before the view is attached, because attaching loads the image, registers the view for ad events
 * and starts the countdown; detaching cancels the countdown and reports onClose.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;

import image.ImageOptionUtils;
import reward.AdViewRegistrar;
import reward.SplashAdEvents;
import reward.ViewAdEvents;

public class SplashView extends FrameLayout {

    private static final int DEFAULT_COUNTDOWN = 3;

    private ImageView bannerIv;
    private AdPlanDto adPlanDto;
    private int skipTime;
    private int countdown;
    private SplashAdEvents.Listener splashListener;
    private SplashContainer container;
    /**
     * Each tick lowers the count and re-posts itself; the first tick that goes below zero clamps
     * to zero, stops, and reports time over unless skipTime is negative. With the default of 3 the
     * text reads 3, 2, 1, 0, and onAdTimeOver fires on the fourth tick, about 4 s after attach.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown < 0) {
                countdown = 0;
                if (skipTime >= 0 && splashListener != null) {
                    splashListener.onAdTimeOver();
                }
            } else {
                postDelayed(this, 1000);
            }
            updateCountdownText();
        }
    };

    public SplashView(@NonNull Context context) {
        this(context, null);
    }

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        container = new DefaultSplashContainer(getContext());
        addView(container.getContainer(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bannerIv = container.getBannerIv();
        View skipBtn = container.getSkipBtn();

        if (skipBtn != null) {
            skipBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (splashListener != null) {
                        splashListener.onAdSkip();
                    }
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Without a plan or material the view still counts down but shows no image and registers
        // no ad events.
        if (adPlanDto != null && adPlanDto.getMaterialDto() != null) {
            if (bannerIv != null) {
                ImageLoader.getInstance().displayImage(adPlanDto.getMaterialDto().getImage(), bannerIv,
                        ImageOptionUtils.getDefaultOption());
            }

            new AdViewRegistrar(adPlanDto).registerView(this, new ViewAdEvents.Listener() {
                @Override
                public void onAdClicked() {
                    if (splashListener != null) {
                        splashListener.onClick();
                    }
                }

                @Override
                public void onShow() {
                    if (splashListener != null) {
                        splashListener.onShow();
                    }
                }
            });
        }
        startCountdown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(countdownRunnable);
        if (splashListener != null) {
            splashListener.onClose();
        }
    }

    public void setData(AdPlanDto adPlanDto) {
        this.adPlanDto = adPlanDto;

        if (adPlanDto != null) {
            // Without a plan, skipTime keeps its previous value, 0 at first, which makes
            // startCountdown use the default.
            skipTime = adPlanDto.getSkipTime();
        }
    }

    /**
     * 设置开屏广告事件监听
     */
    public void setSplashAdEventListener(SplashAdEvents.Listener listener) {
        this.splashListener = listener;
    }

    private void updateCountdownText() {
        if (container != null) {
            container.updateCountdown(countdown);
        }
    }

    private void startCountdown() {
        removeCallbacks(countdownRunnable);
        // Zero or negative skip times fall back to 3 seconds; removing the pending tick first
        // keeps a re-attach from running two tickers.
        countdown = skipTime > 0 ? skipTime : DEFAULT_COUNTDOWN;
        postDelayed(countdownRunnable, 1000);
        updateCountdownText();
    }
}
