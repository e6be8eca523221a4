/*
 * Shows a loaded direct-sold plan as a full-screen reward page. Plans whose material has a video
 * open the reward video activity, and all other plans open the reward feed activity. Before the
 * activity starts, a listener is saved in the matching holder, and that listener forwards the
 * page's events to the loader's adListener. The plan travels to the page as an intent extra, which
 * AdPlanDto allows by being Serializable.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed.PendingListenerHolder;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed.RewardFeedAdActivity;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_video.RewardListenerHolder;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_video.RewardVideoAdActivity;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.GroupConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

import reward.FeedAd;
import reward.RewardAdEvents;

/**
 * 直客激励广告加载器：计划的素材有视频时打开激励视频页，只有图片时打开奖励信息流页
 */
public class ZhiKeRewardLoader extends ZhiKeLoader {

    public ZhiKeRewardLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, GroupConfig groupConfig) {
        super(context, source, item, groupConfig);
    }

    @Override
    protected void doShow(Activity activity) {
        // Falls back to the loader's own context when no activity is given.
        Context from = activity != null ? activity : context;
        Intent intent;
        // A null material or an empty video URL both lead to the feed page.
        if (adPlanDto.getMaterialDto() != null && !TextUtils.isEmpty(adPlanDto.getMaterialDto().getVideo())) {
            // The listener is saved before startActivity, so it is in place before the page is
            // launched.
            RewardListenerHolder.getDefault().save(new VideoListener());
            intent = new Intent(from, RewardVideoAdActivity.class);
        } else {
            PendingListenerHolder.getDefault().save(new FeedListener());
            intent = new Intent(from, RewardFeedAdActivity.class);
        }
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Both pages receive the plan under RewardVideoAdActivity.KEY_DATA, the feed page
        // included.
        from.startActivity(intent.putExtra(RewardVideoAdActivity.KEY_DATA, adPlanDto));
    }

    /**
     * Maps video page events to adListener; the video loading, loaded, play and failure events are
     * not forwarded.
     */
    private class VideoListener implements RewardAdEvents.Listener {
        @Override
        public void onAdShow() {
            if (adListener != null) {
                adListener.onAdShowed();
            }
        }

        /**
         * The click position and played time are not passed on.
         */
        @Override
        public void onAdClick(String position, int playedTime) {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void onAdSkip() {
            if (adListener != null) {
                adListener.onSkippedVideo();
            }
        }

        @Override
        public void onAdClose() {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void onVideoFinish() {
            // Finishing the video also counts as earning the reward, so both callbacks fire, video
            // finish first.
            if (adListener != null) {
                adListener.onVideoFinish();
                adListener.onRewardFinish();
            }
        }

        @Override
        public void onVideoLoading() {
        }

        @Override
        public void onVideoLoaded() {
        }

        @Override
        public void onVideoPlay() {
        }

        @Override
        public void onVideoFail(String msg) {
        }
    }

    /**
     * Maps feed page events to adListener; this page has no separate reward event, so the reward
     * is reported when it closes.
     */
    private class FeedListener implements FeedAd.EventListener {
        @Override
        public void onShow() {
            if (adListener != null) {
                adListener.onAdShowed();
            }
        }

        @Override
        public void onClick() {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        /**
         * 页面在奖励倒计时结束后才能关闭
         */
        @Override
        public void onClose() {
            if (adListener != null) {
                // The reward is reported before the close, so listeners see it first.
                adListener.onRewardFinish();
                adListener.onAdClosed();
            }
        }
    }
}
