/*
 * Contract for a presenter that builds play progress toward a red-packet reward, claims it, and
 * stops its work.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.bqgame;

public interface RewardPresenter {

    // 增加进度
    void addProgressSlowly();

    // 领取红包
    void openReward();

    // 增加奖励次数
    void requestAddRewardCount();

    // 获取奖励次数
    void requestIndexData();

    void destroy();
}
