// Stand-in for the CSJ (Pangle/bytedance) ad SDK: a loaded full-screen video ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Overlays this activity's content rather than opening the SDK's player activity. Set the
     * listener first, because every event calls it.
     */
    public void showFullScreenVideoAd(Activity activity) {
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

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
