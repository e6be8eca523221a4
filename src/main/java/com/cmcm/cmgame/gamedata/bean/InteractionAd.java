/*
 * Gson model of one module's values, nested inside CmGameAdConfig's map. Absent keys leave most
 * fields at 0 or false. The last two fields start at true and 5 because Gson builds the object
 * through the implicit no-arg constructor, which runs those initializers before the JSON overrides
 * them.
 */
package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The ad values of one module. Callers cast the returned objects, so every value has a default.
 */
public class InteractionAd {

    /**
     * Any int passes through unchanged, since nothing here clamps or range-checks the value.
     */
    @SerializedName("interaction_ad_probability")
    private int probability;

    @SerializedName("firstinteractiondelay")
    private int firstinteractiondelay;

    @SerializedName("dailydelay")
    private int dailydelay;

    @SerializedName("show_native_banner")
    private boolean showNativeBanner;

    @SerializedName("show_express_banner")
    private boolean showExpressBanner;

    @SerializedName("game_list_ad_switch")
    private boolean gameListAdSwitch;

    @SerializedName("all_use_x5")
    private boolean allUseX5;

    @SerializedName("game_list_interad_switch")
    private boolean gameListInteradSwitch;

    @SerializedName("game_start_interad_switch")
    private boolean gameStartInteradSwitch;

    @SerializedName("game_end_feed_ad_switch")
    private boolean gameEndFeedAdSwitch;

    /**
     * Only a JSON value of false turns this off. If the key is missing, the initializer's true
     * remains.
     */
    @SerializedName("loading_cardad_switch")
    private boolean loadingCardADSwitch = true;

    /**
     * The initializer gives 5 when the key is missing, but an explicit JSON 0 still replaces it.
     */
    @SerializedName("loading_ad_countdown_time")
    private int loadingAdCountDownTime = 5;

    public int getProbability() {
        return probability;
    }

    public int getFirstinteractiondelay() {
        return firstinteractiondelay;
    }

    public int getDailydelay() {
        return dailydelay;
    }

    public boolean getShowNativeBanner() {
        return showNativeBanner;
    }

    public boolean getShowExpressBanner() {
        return showExpressBanner;
    }

    public boolean getGameListAdSwitch() {
        return gameListAdSwitch;
    }

    public boolean getAllUseX5() {
        return allUseX5;
    }

    public boolean getGameListInteradSwitch() {
        return gameListInteradSwitch;
    }

    public boolean getGameStartInteradSwitch() {
        return gameStartInteradSwitch;
    }

    public boolean getGameEndFeedAdSwitch() {
        return gameEndFeedAdSwitch;
    }

    /**
     * Boxed return type, autoboxed from a primitive field, so the result is never null.
     */
    public Boolean getLoadingCardADSwitch() {
        return loadingCardADSwitch;
    }

    /**
     * Also boxed from a primitive, so a missing key yields 5, never null.
     */
    public Integer getLoadingAdCountDownTime() {
        return loadingAdCountDownTime;
    }
}
