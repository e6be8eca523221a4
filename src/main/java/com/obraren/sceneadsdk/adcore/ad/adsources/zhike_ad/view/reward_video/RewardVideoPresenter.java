/*
 * Drives the reward video countdown from the media player's position. Once startCountDown posts
 * the ticker, the ticker re-posts itself every second on the UI thread and recalculates, until
 * finishCountDown, videoCompletion or destroy stops it; pauseCountdown only removes the pending
 * tick. setData has to come before setMediaPlayer or any tick with a usable player, because
 * updateProgress reads the plan.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_video;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;

import thread.ThreadUtils;

/**
 * 组件逻辑
 *
 */
public class RewardVideoPresenter implements RewardVideoController {
    private static final int INTERVAL_MS = 1000;

    private MediaPlayer mediaPlayer;
    private RewardCountdownView view;
    private AdPlanDto adPlanDto;
    private boolean destroyed;
    private boolean finished;

    private int playedSeconds;

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (destroyed || finished) {
                return;
            }
            // Re-posting before the update means that when this update sets finished through
            // videoCompletion, the already scheduled tick returns early and the loop stops.
            ThreadUtils.runInUIThreadDelayed(this, INTERVAL_MS);
            updateProgress();
        }
    };

    protected RewardVideoPresenter(RewardCountdownView view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        destroyed = true;
        if (view != null) {
            view = null;
        }
        mediaPlayer = null;
    }

    @Override
    public void finishCountDown() {
        this.finished = true;
    }

    /**
     * 视频播放秒数 (时间: 秒)
     */
    @Override
    public int getPlayEdTime() {
        return playedSeconds;
    }

    @Override
    public void pauseCountdown() {
        // 取消计数器任务
        ThreadUtils.removeFromUIThread(progressRunnable);
    }

    @Override
    public void setData(AdPlanDto model) {
        adPlanDto = model;
    }

    @Override
    public void setMediaPlayer(MediaPlayer mp) {
        mediaPlayer = mp;
        // Refreshes the display at once instead of waiting a full second for the first tick.
        updateProgress();
    }

    @Override
    public void startCountDown() {
        if (finished) {
            return;
        }
        ThreadUtils.runInUIThreadDelayed(progressRunnable, INTERVAL_MS);
    }

    @Override
    public void videoCompletion() {
        if (finished || adPlanDto == null) {
            return;
        }
        finished = true;
        view.updateCountdown(0);
        // A negative close delay counts as zero, and seconds become milliseconds, so 5 gives 5000.
        long closeDelayTime = Math.max(adPlanDto.getCloseDelayTime(), 0) * 1000;

        ThreadUtils.runInUIThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.showCloseBtn();
                }
            }
        }, closeDelayTime);

        if (adPlanDto.isShowResultView()) {
            view.showResultView();
        }
    }

    /**
     * 更新显示进度
     */
    private void updateProgress() {
        // A duration outside 1 ms to 100 s is treated as unusable and leaves the display
        // unchanged.
        if (mediaPlayer == null || mediaPlayer.getDuration() <= 0
                || mediaPlayer.getDuration() > 100L * 1000L) {
            // 视频文件无效
            return;
        }

        int videoDurationMs = mediaPlayer.getDuration();

        // Without a result view the countdown ends closeDelayTime seconds early: a 30 s video with
        // a 5 s delay completes at 25 s, and the close button then appears about 5 s later.
        if (!adPlanDto.isShowResultView()) {
            videoDurationMs -= adPlanDto.getCloseDelayTime() * 1000;
        }
        int currentPosition = mediaPlayer.getCurrentPosition();
        playedSeconds = currentPosition / 1000;
        // Integer division floors both values: at 12,300 ms of a 25,000 ms span, playedSeconds is
        // 12 and the countdown shows 12.
        int countdownSeconds = (videoDurationMs - currentPosition) / 1000;
        if (currentPosition >= videoDurationMs) {
            // 播放结束
            videoCompletion();
        } else if (TextUtils.equals(adPlanDto.getUseWith(), "\u5168\u5c4f\u89c6\u9891")) {
            // 全屏视频
            if (currentPosition > adPlanDto.getSkipTime() * 1000) {
                // 可以跳过
                view.showSkipView();
            } else {
                view.updateCountdown(countdownSeconds);
            }
        } else {
            view.updateCountdown(countdownSeconds);
        }
    }
}
