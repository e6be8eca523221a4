package com.cmcm.cmgame;

/**
 * 游戏播放时长回调类
 */
public interface GamePlayTimeCallback {
    /**
     * 游戏播放时长的回调
     *
     * @param gameName 游戏名称
     * @param time     播放时长
     */
    void gamePlayTimeCallback(String gameName, int time);
}
