package com.obraren.sceneadsdk.adcore.global;

/**
 * Reward type codes. Each value must stay distinct.
 */
public interface RewardAdType {

    int JINLIN_REWAR_DDOWNLOAD = 10102;

    int COMMMON_REWARD_DOWNLOAD = 10103;
    int BQ_EXTRA_REWARD = 10129;
}
