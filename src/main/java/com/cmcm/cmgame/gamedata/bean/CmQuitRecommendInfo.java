/*
 * Gson model of the "quit_game_list" array, each item holding only a game id.
 */
package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Games recommended when the player quits a game.
 */
public class CmQuitRecommendInfo {

    @SerializedName("quit_game_list")
    private List<QuitRecommendItemBean> quitGameList;

    /**
     * Transient, so Gson skips it, and this class has no setter for it. Parsing therefore leaves
     * it false.
     */
    private transient boolean fromRemote;

    public List<QuitRecommendItemBean> getQuitGameList() {
        return quitGameList;
    }

    public void setQuitGameList(List<QuitRecommendItemBean> quitGameList) {
        this.quitGameList = quitGameList;
    }

    public boolean isFromRemote() {
        return fromRemote;
    }

    /**
     * The class is static so that Gson can build items without an enclosing CmQuitRecommendInfo
     * instance.
     */
    public static class QuitRecommendItemBean {
        @SerializedName("gameId")
        private String gameId;
    }
}
