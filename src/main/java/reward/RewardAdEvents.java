/*
 * Defines the direct rewarded video page's events: show, click with place and played time, skip,
 * close, and video load, play, finish and fail.
 */
package reward;

/**
 * 直客激励视频页面的事件
 */
public interface RewardAdEvents {

    interface Listener {
        void onAdShow();

        /**
         * @param position   点击的位置
         * @param playedTime 已播放的秒数
         */
        void onAdClick(String position, int playedTime);

        void onAdSkip();

        void onAdClose();

        void onVideoLoading();

        void onVideoLoaded();

        void onVideoPlay();

        void onVideoFinish();

        void onVideoFail(String msg);
    }
}
