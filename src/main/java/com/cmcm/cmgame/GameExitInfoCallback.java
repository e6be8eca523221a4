/*
 * Callback interface invoked with a game's id string.
 */
package com.cmcm.cmgame;

public interface GameExitInfoCallback {
    /**
     * 游戏退出时回调
     */
    void gameExitInfoCallback(String gameId);
}
