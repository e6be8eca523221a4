/*
 * Contract for reward video countdown logic: it takes the ad plan and player, is paced by start
 * and pause, and ends by completion or destroy.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_video;

import android.media.MediaPlayer;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;

public interface RewardVideoController {
    void destroy();

    void finishCountDown();

    int getPlayEdTime();

    void pauseCountdown();

    void setData(AdPlanDto adPlanDto);

    void setMediaPlayer(MediaPlayer mediaPlayer);

    void startCountDown();

    void videoCompletion();
}
