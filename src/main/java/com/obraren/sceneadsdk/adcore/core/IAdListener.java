/*
 * Callbacks for an ad's lifecycle: load success or failure with a message, show, show failure,
 * click, close, and the reward and video events.
 */
package com.obraren.sceneadsdk.adcore.core;

/**
 * 广告事件回调
 */
public interface IAdListener {

    void onAdLoaded();

    void onAdFailed(String msg);

    void onAdShowed();

    void onAdShowFailed();

    void onAdClicked();

    void onAdClosed();

    void onRewardFinish();

    void onVideoFinish();

    void onSkippedVideo();

    void onStimulateSuccess();
}
