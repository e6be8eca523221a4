/*
 * A plain mutable node filled through setters, not parsed by Gson. Which fields are set depends on
 * the node type, and nothing here enforces that pairing, so a getter returns null for any field
 * its creator left unset.
 */
package com.cmcm.cmgame.gamedata.bean;

/**
 * A node of a classified tab: a category title (type 1) or a game (type 2).
 */
public class GameClassifyNode {

    private GameInfo gameInfo;
    /**
     * Defaults to 0, which is neither of the two types, so every node needs a setType call.
     */
    private int type;
    private String categoryId;
    private String uuid;
    private String title;
    private String goTo;
    private String backTo;
    /**
     * False until setLastPlayed(true) is called.
     */
    private boolean lastPlayed;

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGoTo() {
        return goTo;
    }

    public void setGoTo(String goTo) {
        this.goTo = goTo;
    }

    public String getBackTo() {
        return backTo;
    }

    public void setBackTo(String backTo) {
        this.backTo = backTo;
    }

    public void setLastPlayed(boolean lastPlayed) {
        this.lastPlayed = lastPlayed;
    }
}
