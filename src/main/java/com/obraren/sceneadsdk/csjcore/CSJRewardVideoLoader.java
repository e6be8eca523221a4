/*
 * Loads a reward video ad through TTAdSdk, keeps it until doShow plays it in an Activity, and
 * forwards playback events to adListener. The reward is reported separately from video completion,
 * and only when the SDK confirms it. doDestroy drops the ad, so a later doShow fails instead of
 * playing.
 */
package com.obraren.sceneadsdk.csjcore;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.GroupConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

/**
 * 穿山甲激励视频广告加载器：视频播放完成并验证奖励后回调 onRewardFinish
 */
public class CSJRewardVideoLoader extends AdLoader {

    /**
     * Set by the load callback and cleared by doDestroy. Null means there is nothing to show.
     */
    private TTRewardVideoAd rewardVideoAd;

    public CSJRewardVideoLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, GroupConfig groupConfig) {
        super(context, source, item, groupConfig);
    }

    @Override
    protected void loadAfterInit() {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(positionId).build();
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors reach loadFailed as "code-message", for example "40006-fail".
                loadFailed(code + "-" + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The ad is stored before loadSucceed, so it is available as soon as success is
                // reported.
                rewardVideoAd = ad;
                loadSucceed();
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // A missing ad is recorded with showFailStat and reported through onAdShowFailed, and
        // showRewardVideoAd is not called.
        if (rewardVideoAd == null) {
            showFailStat("激励视频广告已销毁");
            if (adListener != null) {
                adListener.onAdShowFailed();
            }
            return;
        }
        // The interaction listener is set before playback starts. Each callback tolerates a null
        // adListener.
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoComplete() {
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                if (rewardVerify && adListener != null) {
                    adListener.onRewardFinish();
                }
            }

            @Override
            public void onSkippedVideo() {
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }
        });
        // Starts playback in the given Activity.
        rewardVideoAd.showRewardVideoAd(activity);
    }

    @Override
    protected void doDestroy() {
        // After this, doShow always takes the failure path.
        rewardVideoAd = null;
    }
}
