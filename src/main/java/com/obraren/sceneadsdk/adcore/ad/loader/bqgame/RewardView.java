/*
 * Screen-side calls the reward presenter makes to show reward state, plus the ad path used for its
 * dialog.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.bqgame;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;

public interface RewardView {

    void setEnable(boolean enable);

    void updateRewardCount(int rewardCount);

    void setProgress(float progress);

    SceneAdPath getAdPath();
}
