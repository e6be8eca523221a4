/*
 * Gson model for one object of a tab's "categories" array, read-only after parsing.
 */
package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One category of a tab: the games it shows by name, at most maxShowNumber of them.
 */
public class CmGameCategoryInfo {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * When the key is absent this is 0, because Gson leaves an int field at its default.
     */
    @SerializedName("max_show_number")
    private int maxShowNumber;

    /**
     * When the key is absent this is null, not an empty list, so callers must check before
     * iterating.
     */
    @SerializedName("game_names")
    private List<String> gameNames;

    @SerializedName("go_to")
    private String goTo;

    @SerializedName("back_to")
    private String backTo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMaxShowNumber() {
        return maxShowNumber;
    }

    public List<String> getGameNames() {
        return gameNames;
    }

    public String getGoTo() {
        return goTo;
    }

    public String getBackTo() {
        return backTo;
    }
}
