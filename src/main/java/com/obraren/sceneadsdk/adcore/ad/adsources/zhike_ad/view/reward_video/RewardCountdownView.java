/*
 * Callbacks through which the reward video logic drives its countdown display.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_video;

public interface RewardCountdownView {
    void showCloseBtn();

    void showResultView();

    void showSkipView();

    void updateCountdown(int countdown);
}
