// Stand-in for the CSJ (Pangle/bytedance) ad SDK: a loaded reward video ad; the reward is verified when the video has played to its end.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    private final String codeId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        new VideoAdView(codeId) {
            @Override
            void onShow() {
                listener.onAdShow();
            }

            @Override
            void onClick() {
                listener.onAdVideoBarClick();
            }

            @Override
            void onComplete() {
                listener.onVideoComplete();
                // Sends a fixed amount of 1 and no name right after completion, while the SDK
                // takes the amount and name from the ad's configured reward.
                listener.onRewardVerify(true, 1, "");
            }

            @Override
            void onSkip() {
                listener.onSkippedVideo();
            }

            @Override
            void onClose() {
                listener.onAdClose();
            }
        }.play(activity);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
