package com.cmcm.cmgame;

/**
 * 游戏点击回调类
 */
public interface GameClickCallback {

    /**
     * 游戏点击的回调
     *
     * @param gameId 游戏id
     * @param gameName 游戏名称
     */
    void gameClickCallback(String gameId, String gameName);
}
