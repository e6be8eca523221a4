/*
 * Loads native ads through TTAdSdk for one code id into a queue and shows them one at a time
 * inside a caller-supplied container, with an auto-close countdown. loadNativeAd requests one ad
 * per call and appends the results to ads; when its flag is true it then calls showAd with the
 * stored container, scene and game id. showAd inflates the ad view once, and bindAd takes the head
 * of the queue, fills the views, attaches the view to the container, starts the countdown,
 * registers click and show tracking, then requests the next ad. dismissAd, or the end of the
 * countdown, takes the view off screen; dismissAd also drops the view references and the timer. A
 * container must be passed through showAd or loadAndShowAd before anything is shown, since bindAd,
 * dismissAd and the timer all use it.
 */
package com.cmcm.cmgame.activity;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.report.AdActionReport;
import com.cmcm.cmgame.utils.ContextHolder;
import com.cmcm.cmgame.utils.GameAdHelper;

import java.util.ArrayList;
import java.util.List;

import imageload.ImageLoadHelper;

public class LoadingNativeAd {
    /**
     * Used both as the ad slot's code id and in every action report.
     */
    private String codeId;
    /**
     * Queue of loaded but unshown ads; loads append to the end and bindAd takes from the front.
     */
    private List<TTNativeAd> ads = new ArrayList<>();
    private AdSlot mAdSlot;
    private TTAdNative mNativeAd;
    private ViewGroup container;
    /**
     * Created on the first bind and restarted on each later one, until dismissAd cancels and
     * clears it.
     */
    private CountDownTimer countDownTimer;
    private TextView countDownTip;
    private View nativeAdView;
    private ImageView mLogoView;
    private FrameLayout contentPanel;
    private String scene;
    private LinearLayout titlePanel;
    private ImageView mImageView;
    private TextView mTitleView;
    private TextView mDescView;
    private String gameId;
    /**
     * Title of the last bound ad, sent with every action report; null until an ad is bound.
     */
    private String title;
    public LoadingNativeAd(String codeId) {
        this.codeId = codeId;
    }


    /**
     * Stores the display target first, because the load callback reads these fields when it later
     * shows the ad.
     */
    public void loadAndShowAd(ViewGroup container, String scene, String gameId) {
        Log.d("gamesdk_ttNativeAd", "loadAndShowAd mCodeId:" + codeId);
        this.container = container;
        this.scene = scene;
        this.gameId = gameId;
        loadNativeAd(true);
    }

    /**
     * Detaches and forgets the ad view so the next showAd inflates a fresh one; the timer is
     * canceled even when no view exists.
     */
    public void dismissAd() {
        if (nativeAdView != null) {
            Log.d("gamesdk_ttNativeAd", "dismissAd");
            nativeAdView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            container.removeView(nativeAdView);
            mLogoView = null;
            contentPanel = null;
            titlePanel = null;
            mImageView = null;
            mTitleView = null;
            mDescView = null;
            countDownTip = null;
            container = null;
            nativeAdView = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Returns true only when an ad was taken from the queue and bound without an exception. On an
     * empty queue it requests a new ad without binding it and hides both the view and the
     * container.
     */
    private boolean bindAd() {
        if (ads.isEmpty()) {
            Log.d("gamesdk_ttNativeAd", "bindAd ad is empty");
            hideAd();
            nativeAdView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            return false;
        }
        try {
            Log.d("gamesdk_ttNativeAd", "bindAd showAd");
            // The countdown starts before binding; if binding then throws, the timer still runs
            // and its finish hides the view.
            startCountDown();
            // Consume the ad before binding, so it is not shown twice and one that fails to bind
            // doesn't stay at the head of the queue.
            final TTNativeAd mTTAd = ads.remove(0);
            // Only the first image of the ad is used; an ad with no images throws here and the
            // catch returns false.
            ImageLoadHelper.loadImage(ContextHolder.getContext(), mTTAd.getImageList().get(0).getImageUrl(), mImageView);
            this.title = mTTAd.getTitle();
            mTitleView.setText("[" + title + "]");
            mDescView.setText(mTTAd.getDescription());
            mLogoView.setImageBitmap(mTTAd.getAdLogo());
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(contentPanel);
            clickViewList.add(titlePanel);

            // Removing before adding keeps addView from throwing when the view is already a child
            // of this container from an earlier bind.
            nativeAdView.setVisibility(View.VISIBLE);
            container.removeView(nativeAdView);
            container.addView(nativeAdView);
            container.setVisibility(View.VISIBLE);

            // The same two panels are registered in both view lists, and the listener reports
            // clicks and shows under the current game id.
            mTTAd.registerViewForInteraction(container, clickViewList, clickViewList, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    Log.d("gamesdk_ttNativeAd", "bindAd onAdClicked");
                    // Both click callbacks send identical reports, so either kind of click is
                    // counted the same way.
                    reportAdAction((byte) 2);
                    GameAdHelper.reportGameAdAction(gameId, 6, 2);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    Log.d("gamesdk_ttNativeAd", "bindAd onAdCreativeClick");
                    reportAdAction((byte) 2);
                    GameAdHelper.reportGameAdAction(gameId, 6, 2);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    Log.d("gamesdk_ttNativeAd", "bindAd onAdShow");
                    reportAdAction((byte) 1);
                    GameAdHelper.reportGameAdAction(gameId, 6, 1);
                }
            });
            // Requests the next ad into the queue without binding it, so the following show need
            // not wait for a load.
            hideAd();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private void startCountDown() {
        if (countDownTimer == null) {
            // Duration comes from per-scene config, default 5 seconds. It is read only when the
            // timer is first built, so later scene or config changes keep the first duration until
            // dismissAd clears the timer.
            int countDownTime = (int) GameAdHelper.getAdConfigValue(scene, "loading_ad_countdown_time", 5);
            // Ticks every 500 ms, so the tip updates at least once per second.
            countDownTimer = new CountDownTimer(countDownTime * 1000, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Integer division truncates, so one is added to count down from the
                            // full value: 4,999 ms left shows 5, and 200 ms left shows 1.
                            int time = (int) (millisUntilFinished / 1000);
                            countDownTip.setText(ContextHolder.getContext().getString(R.string.cmgame_sdk_business_interstitial_countdown_pattern2, time + 1));
                        }
                        @Override
                        public void onFinish() {
                            Log.d("gamesdk_ttNativeAd", "startCountDown onFinish");
                            // Hides and detaches the view but keeps the references, so the next
                            // showAd reuses the same view.
                            nativeAdView.setVisibility(View.GONE);
                            container.setVisibility(View.GONE);
                            container.removeView(nativeAdView);
                        }
                    };
        }
        countDownTimer.start();
    }


    private void inflateAdView() {
        // Inflated without a parent; bindAd attaches it to the container.
        nativeAdView = LayoutInflater.from(container.getContext()).inflate(R.layout.cmgame_sdk_loading_interaction_ad_layout, null , false);

        contentPanel = nativeAdView.findViewById(R.id.cmgame_sdk_ad_image_lay);
        titlePanel = nativeAdView.findViewById(R.id.cmgame_sdk_ad_title_lay);
        mImageView = nativeAdView.findViewById(R.id.cmgame_sdk_image_view_ad);
        mTitleView = nativeAdView.findViewById(R.id.cmgame_sdk_ad_title);
        mDescView = nativeAdView.findViewById(R.id.cmgame_sdk_ad_desc);
        countDownTip = nativeAdView.findViewById(R.id.cmgame_sdk_auto_close_tip);
        mLogoView = nativeAdView.findViewById(R.id.cmgame_sdk_ad_logo);
    }

    /**
     * Despite its name, this only requests one more ad into the queue without showing anything.
     */
    public void hideAd() {
        loadNativeAd(false);
    }

    /**
     * With bindAd true, a successful load shows an ad at once through showAd; with false the
     * loaded ad just waits in the queue.
     */
    public void loadNativeAd(final boolean bindAd) {
        Log.d("gamesdk_ttNativeAd", "loadNativeAd mCodeId:" + codeId);
        //step5:创建广告请求参数AdSlot
        if (mAdSlot == null) {
            mAdSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                            //广告期望宽高
                    .setImageAcceptedSize(720, 380)
                    .setNativeAdType(2)
                            //一次拉取广告的个数
                    .setAdCount(1)
                    .setUserID("user123")
                    .build();
        }
        //step6:创建TTAdNative对象
        if (mNativeAd == null) {
            try {
                mNativeAd = TTAdSdk.getAdManager().createAdNative(ContextHolder.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If creating the loader threw, the request is skipped without a report; the next call
        // tries to create it again.
        if (mNativeAd == null) {
            return;
        }
        //step7:调用loadNativeAd加载接口请求广告
        mNativeAd.loadNativeAd(mAdSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String message) {
                Log.d("gamesdk_ttNativeAd", "loadNativeAd onError code: " + i + " message: " + message);
                // Failures are reported with event type 21 and not retried.
                reportAdAction((byte) 21);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // An empty result leaves the queue unchanged and shows nothing, even when binding
                // was requested.
                if(list.isEmpty()) {
                    return;
                }
                for (TTNativeAd ad:list) {
                    Log.d("gamesdk_ttNativeAd", "loadNativeAd onNativeAdLoad title:" + ad.getTitle() + " imageMode: " + ad.getImageMode());
                }
                // Results go after any ads still waiting, which bindAd shows first.
                ads.addAll(list);
                if (bindAd) {
                    // Uses the stored fields, so the ad appears in whichever container the last
                    // showAd or loadAndShowAd set.
                    showAd(container, scene, gameId);
                }
            }
        });
    }

    /**
     * Each action report carries the current scene, the code id and the last bound title, plus
     * fixed ad-type labels.
     */
    private void reportAdAction(byte eventType) {
        new AdActionReport()
                .reportAd(
                        scene,
                        codeId,
                        title,
                        eventType,
                        "开屏大卡",
                        "开屏大卡",
                        "大卡",
                        "今日头条"
                        );
    }


    /**
     * Returns bindAd's result: false when the queue is empty, in which case a load has been
     * requested, or when binding throws.
     */
    public boolean showAd(ViewGroup container, String scene, String gameId) {
        this.container = container;
        this.scene = scene;
        this.gameId = gameId;
        if (nativeAdView == null) {
            inflateAdView();
        }
        boolean showAd = bindAd();
        return showAd;
    }


}
