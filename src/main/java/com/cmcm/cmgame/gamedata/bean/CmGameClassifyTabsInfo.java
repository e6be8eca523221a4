/*
 * Root of the tab layout JSON: a list of tabs plus an order version number, with a flag that the
 * loading code sets.
 */
package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The classification tabs of the game list.
 */
public class CmGameClassifyTabsInfo {

    @SerializedName("tabs")
    private List<CmGameClassifyTabInfo> tabs;

    @SerializedName("order_version")
    private int orderVersion;

    /**
     * Because the field is transient, Gson neither reads nor writes it. It stays false after
     * parsing until setFromRemote is called.
     */
    private transient boolean fromRemote;

    public List<CmGameClassifyTabInfo> getTabs() {
        return tabs;
    }

    public int getOrderVersion() {
        return orderVersion;
    }

    public boolean isFromRemote() {
        return fromRemote;
    }

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }
}
