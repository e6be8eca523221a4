/*
 * Gson model for one entry of CmGameSdkInfo's "gamelist" array. Each of its four strings is null
 * when its key is absent.
 */
package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One game of the game list.
 */
public class GameInfo {

    @SerializedName("gameId")
    private String gameId;

    @SerializedName("name")
    private String name;

    @SerializedName("h5Game_url")
    private String gameUrl;

    /**
     * The version is kept as a string, so compare it as text, not as a number.
     */
    @SerializedName("version")
    private String version;

    public String getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getVersion() {
        return version;
    }
}
