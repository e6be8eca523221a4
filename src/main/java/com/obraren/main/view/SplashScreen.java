/*
 * Full-screen splash overlay that loads and shows a splash ad from the ad SDK, then removes itself
 * and tells a Callback when it becomes invisible. onFinishInflate finds the ad container and
 * countdown view, then starts an ad worker if the main screen switch and ad SDK initialization
 * allow it, and otherwise hides at once. initAdWorker preloads the ad and schedules hideRunnable
 * as a timeout. When the ad shows, the timeout is cancelled and the countdown view starts. The
 * countdown's end, an ad close, a failure, the timeout or a sticky overlay event each lead to
 * fadeOutAndHide. The hidden and detached flags make the hide path run once per show and stop late
 * ad callbacks from acting.
 */
package com.obraren.main.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obraren.business.scenead.PreLoadAdWorker;
import com.obraren.business.utils.StatisticsUtils;
import com.obraren.business.utils.LogUtils;
import com.obraren.business.utils.AppConfigManager;
import com.obraren.main.R;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.csjcore.TTSplashUtil;

import services.ServiceManager;

import thread.ThreadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import event.OverlayAdEvent;

public class SplashScreen extends RelativeLayout implements SplashCountTimeView.CountDownListener {
    /**
     * 广告未展示时最长等待时间，及广告展示的倒计时时长
     */
    private static final long HIDE_DELAY = 5000;
    private static final long SHOW_DURATION = 5000;

    private ViewGroup adContainer;

    private SplashCountTimeView countTimeView;

    /**
     * Set when hiding starts or on destroy; fadeOutAndHide, hideNow and onAdLoaded check it so
     * that hiding and its notice happen only once.
     */
    private boolean hidden = false;
    
    private Runnable hideRunnable;
    
    private boolean detached = false;

    private PreLoadAdWorker adWorker;

    private boolean overlayAdEnabled;
    
    long requestTime, loadedTime;

    public interface Callback {
        void onSplashScreenInVisible();
    }
    private Callback callback;
    /**
     * Records that the fade began before any callback was set, so setCallback can deliver the
     * notice later.
     */
    private boolean pendingInvisibleNotify;

    public SplashScreen(Context context) {
        this(context, null);
    }

    @Override
    public void countDownFinished() {
        fadeOutAndHide();
    }

    /**
     * Marks the screen as hidden so later ad callbacks and fades do nothing, and cancels the
     * pending timeout; the ad worker is left alone here.
     */
    public void destroy() {
        hidden = true;
        //移除hideRunnable
        if (hideRunnable != null) {
            ThreadUtils.removeFromUIThread(hideRunnable);
        }
    }

    /**
     * Clears hidden and shows the ad on demand, creating a worker first if none exists.
     */
    public void forceShowStartAd() {
        hidden = false;
        setVisibility(VISIBLE);
        showSdkAd();
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach means a sticky OverlayAdEvent posted earlier is delivered as soon
        // as the view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // From here on, fadeOutAndHide and onAdLoaded return early; dropping the callback means
        // the owner gets no further notices.
        detached = true;
        callback = null;
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        if (adWorker != null) {
            adWorker.destroy();
            adWorker = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // With the main screen switch off, no ad is requested and the splash is hidden on a later
        // UI-thread turn. With the switch on but the ad SDK not yet initialized, nothing starts
        // here, and preLoad or showSdkAd must create the worker later.
        if (AppConfigManager.getInstance().isMainScreenSwitch()) {
            if(ServiceManager.getInstance().getAppBuildConfig().initializationOnAgreePrivacyIsHasInitAdSDK()) {
                startAdWorker();
            }
        } else {
            ThreadUtils.runInUIThread(this::hideNow);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void overlayAd(OverlayAdEvent event) {
        // The sticky event is removed so it is not delivered again on a later registration. With
        // the overlay on, the ad container is hidden and the splash fades; with it off, the
        // container is shown only if an ad has already loaded.
        EventBus.getDefault().removeStickyEvent(event);
        overlayAdEnabled = event.overlayAd;
        if (overlayAdEnabled) {
            hideAdContainer();
            fadeOutAndHide();
        } else if (adLoaded){
            showAdContainer();
        }

    }

    public void preLoad(){
        if(adWorker == null) {
            initAdWorker();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
        // Delivers a notice missed because fadeOutAndHide started before any callback was set; the
        // flag is then cleared so the notice is sent only once.
        if (pendingInvisibleNotify) {
            callback.onSplashScreenInVisible();
            pendingInvisibleNotify = false;
        }
    }

    public void showSdkAd() {
        if (adWorker == null) {
            initAdWorker();
        }
        // The cast requires the view's context to be the Activity itself.
        adWorker.show((Activity) getContext());
    }

    public SplashScreen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHideRunnable();
    }
    private void startAdWorker() {
        initAdWorker();
    }

    /**
     * A single Runnable instance is used, so the same object can be posted as the timeout and
     * later removed.
     */
    private void initHideRunnable() {
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                fadeOutAndHide();
            }
        };
    }

    private void initViews() {
        // Making the view clickable consumes touches so they do not reach the views underneath.
        setClickable(true);
        adContainer = findViewById(R.id.sdk_container);
        countTimeView = findViewById(R.id.splash_count_time);
    }

    private boolean adLoaded;
    private void showAdContainer(){
        adContainer.setVisibility(VISIBLE);
    }
    private void initAdWorker() {
        LogUtils.i("ccbtest","initAdWorker");
        if (getContext() == null){
            return;
        }

        // Reset before each load so a later overlay-off event does not reveal the container of an
        // earlier ad.
        adLoaded = false;

        // Each worker gets a fresh FrameLayout that fills adContainer (-1 is MATCH_PARENT), and
        // older ad views are removed first.
        adContainer.removeAllViews();
        FrameLayout container = new FrameLayout(getContext());
        adContainer.addView(container, -1, -1);

        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        params.setShouldShowTTSplashAnim(true);
        requestTime = System.currentTimeMillis();
        adWorker = new PreLoadAdWorker((Activity) getContext(), constants.GlobalConsts.SDK_AD_POSITION_SPLASH, params, new IAdListener() {
            boolean adClicked = false;
            @Override
            public void onAdLoaded() {
                // A load that arrives after the splash is hidden or detached is ignored. Otherwise
                // the ad is either suppressed (overlay on, ad shield, or switch off) and the
                // splash hidden at once, or its container is shown.
                if (detached || hidden) {
                    return;
                }
                loadedTime = System.currentTimeMillis();

                if (overlayAdEnabled || AppConfigManager.getInstance().advertShield() || !AppConfigManager.getInstance().isMainScreenSwitch()) {
                    hideAdContainer();
                    hideNow();
                } else {
                    showAdContainer();
                }
                adLoaded = true;
                StatisticsUtils.statiscisData("launcher_splash_ad_fill");
                ServiceManager.getInstance().getAppBuildConfig().preLoadAd();
            }

            @Override
            public void onAdFailed(String s) {
                // A failure ends the splash right away instead of waiting for the timeout, and the
                // failure reason is reported together with the slot position.
                fadeOutAndHide();

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("position",constants.GlobalConsts.SDK_AD_POSITION_SPLASH);
                    jsonObject.put("reason",s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StatisticsUtils.statiscisData("idiomsdk_ad_fail",jsonObject);

                ServiceManager.getInstance().getAppBuildConfig().preLoadAd();
            }

            @Override
            public void onAdShowFailed() {
                fadeOutAndHide();
            }

            @Override
            public void onAdShowed() {

                //移除hideRunnable
                if (hideRunnable != null) {
                    ThreadUtils.removeFromUIThread(hideRunnable);
                }
                // Once the ad is on screen the timeout no longer applies; the countdown runs for
                // SHOW_DURATION ms and its end calls countDownFinished, which fades the splash
                // out.
                if (countTimeView != null) {
                    countTimeView.show(SHOW_DURATION, SplashScreen.this);
                }
                StatisticsUtils.statiscisData("launcher_splash_ad_show");

                if (adWorker.getAdInfo() != null) {
                    double ecpm = adWorker.getAdInfo().getEcpm();
                    // Only an eCPM of at least 1.0 is uploaded, but any value is stored in the
                    // config manager; for example, 0.5 is stored but not uploaded.
                    if (ecpm >= 1.0) {
                        try {
                            net.EcpmNetModel.getInstance().uploadSplashScreenEcpm(ecpm,null,null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    AppConfigManager.getInstance().setSplashEcpm(ecpm);
                }
            }

            @Override
            public void onAdClicked() {
                adClicked = true;
            }
            @Override
            public void onAdClosed() {
                handleAdFinished();
            }

            private boolean isCsjAd() {
                return adWorker != null && adWorker.getAdInfo() != null && "CSJ".equals(adWorker.getAdInfo().getSourceId());
            }

            // An ad close, the video finishing and a skipped video all end the splash with a fade.
            private void handleAdFinished() {
                if (isCsjAd()) {
                    boolean supportEyeAnim = TTSplashUtil.isSupportSplashClickEye();
                    if (adClicked || !supportEyeAnim) {
                        fadeOutAndHide();
                    } else {
                       fadeOutAndHide();
                    }
                } else{
                    fadeOutAndHide();
                }
            }

            @Override
            public void onStimulateSuccess() {

            }

            @Override
            public void onRewardFinish() {

            }

            @Override
            public void onVideoFinish() {
                handleAdFinished();
            }

            @Override
            public void onSkippedVideo() {
                handleAdFinished();
            }
        });
        adWorker.preLoad();
        // The timeout starts with the preload: if no ad shows within HIDE_DELAY (5000 ms),
        // hideRunnable fades the splash out.
        ThreadUtils.runInUIThreadDelay(hideRunnable, HIDE_DELAY);

        JSONObject jsonObject = new JSONObject();
        try {
            // realload records whether the close-ad setting is off when the request is made.
            jsonObject.put("realload", !AppConfigManager.getInstance().isCloseADConsiderPromoting());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsUtils.statiscisData("launcher_splash_ad_request",jsonObject);

        // The SDK request event is logged only when the ad SDK is initialized and the close-ad
        // setting is off.
        if(ServiceManager.getInstance().getAppBuildConfig().initializationOnAgreePrivacyIsHasInitAdSDK() &&
                !AppConfigManager.getInstance().isCloseADConsiderPromoting()) {
            JSONObject ideomObject = new JSONObject();
            try {
                ideomObject.put("position",constants.GlobalConsts.SDK_AD_POSITION_SPLASH);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StatisticsUtils.statiscisData("idiomsdk_ad_request",ideomObject);
        }
    }

    private void hideAdContainer(){
        adContainer.setVisibility(INVISIBLE);
    }

    /**
     * Hides immediately with no animation, and only while visible and not yet hidden; it notifies
     * the callback directly and frees the ad worker. A timeout still pending afterwards finds
     * hidden set and does nothing.
     */
    private void hideNow() {
        if (!hidden && getVisibility() == VISIBLE) {
            hidden = true;
            if (callback != null) {
                callback.onSplashScreenInVisible();
            }
            if(adContainer != null) {
                adContainer.removeAllViews();
            }
            if(adWorker != null) {
                adWorker.destroy();
                adWorker = null;
            }
            setVisibility(GONE);
        }
    }

    private void fadeOutAndHide() {
        // A second call returns at once, so several end events (countdown, close, timeout) still
        // produce a single fade.
        if (detached || hidden) {
            return;
        }
        hidden = true;
        AlphaAnimation animation = new AlphaAnimation(1,0);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (callback != null) {
                    callback.onSplashScreenInVisible();
                    pendingInvisibleNotify = false;
                } else {
                    pendingInvisibleNotify = true;
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleanup after the fade: the view leaves the layout, the ad views are dropped and
                // the worker is destroyed.
                setVisibility(GONE);
                adContainer.removeAllViews();
                if(adWorker != null) {
                    adWorker.destroy();
                    adWorker = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        startAnimation(animation);

        //移除hideRunnable
        if (hideRunnable != null) {
            ThreadUtils.removeFromUIThread(hideRunnable);
        }
    }
}
