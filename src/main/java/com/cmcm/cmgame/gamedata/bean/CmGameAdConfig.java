package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Ad switches: config key (or "common") -> "interactionADConfig" -> module (or "default") -> values.
 */
public class CmGameAdConfig {

    @SerializedName("ad_config")
    private Map<String, Map<String, Map<String, InteractionAd>>> adConfig;

    private transient boolean fromRemote;

    public Map<String, Map<String, Map<String, InteractionAd>>> getAdConfig() {
        return adConfig;
    }

    public boolean isFromRemote() {
        return fromRemote;
    }
}
