/*
 * Gson fills each field from the JSON key named in its annotation, inside the "ad_info" object
 * that CmGameSdkInfo reads. A key missing from the JSON leaves its field null, so every getter may
 * return null. Nothing in this class checks, trims or substitutes a value.
 */
package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Ad ids that the game list data may carry; empty ones fall back to CmGameAppInfo.TtInfo.
 */
public class AdInfo {

    /**
     * Gson matches fields by the annotation string, not the field name. Renaming a Java field
     * leaves parsing unchanged, but editing an annotation string changes which JSON key is read.
     */
    @SerializedName("gamelist_feed_id")
    private String gameListFeedId;

    @SerializedName("express_interaction_id")
    private String expressInteractionId;

    @SerializedName("gameload_exadid")
    private String gameLoad_EXADId;

    @SerializedName("game_end_feed_ad_id")
    private String gameEndFeedAdId;

    @SerializedName("full_video_id")
    private String fullVideoId;

    @SerializedName("native_banner_id")
    private String native_banner_id;

    @SerializedName("reward_video_id")
    private String rewardVideoId;

    @SerializedName("loading_native_id")
    private String loading_native_id;

    @SerializedName("inter_id")
    private String interId;

    @SerializedName("express_banner_id")
    private String expressBannerId;

    /**
     * This key is read on its own and is separate from express_interaction_id. Neither field falls
     * back to the other here.
     */
    @SerializedName("gamelist_express_interaction_id")
    private String gamelistExpressInteractionId;

    /**
     * Returns the value exactly as parsed, which may be null or empty.
     */
    public String getGameListFeedId() {
        return gameListFeedId;
    }

    public String getExpressInteractionId() {
        return expressInteractionId;
    }

    public String getGameLoad_EXADId() {
        return gameLoad_EXADId;
    }

    public String getGameEndFeedAdId() {
        return gameEndFeedAdId;
    }

    public String getFullVideoId() {
        return fullVideoId;
    }

    public String getNative_banner_id() {
        return native_banner_id;
    }

    public String getRewardVideoId() {
        return rewardVideoId;
    }

    public String getLoading_native_id() {
        return loading_native_id;
    }

    public String getInterId() {
        return interId;
    }

    public String getExpressBannerId() {
        return expressBannerId;
    }

    public String getGamelistExpressInteractionId() {
        return gamelistExpressInteractionId;
    }
}
