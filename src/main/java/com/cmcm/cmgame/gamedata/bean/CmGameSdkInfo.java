package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The game list with its ad ids, from the assets or from the server.
 */
public class CmGameSdkInfo {

    @SerializedName("gamelist")
    private List<GameInfo> gameList;

    @SerializedName("ad_info")
    private AdInfo adInfo;

    private transient boolean fromRemote;

    public List<GameInfo> getGameList() {
        return gameList;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public boolean isFromRemote() {
        return fromRemote;
    }

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }
}
