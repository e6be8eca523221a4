package com.cmcm.cmgame;

/**
 * 游戏广告回调类
 */
public interface GameAdCallback {
    /**
     * 游戏广告回调
     *
     * @param gameName 游戏名称
     * @param adStatus 广告状态
     * @param scenes 广告场景
     */
    void onGameAdAction(String gameName, int adStatus, int scenes);
}
