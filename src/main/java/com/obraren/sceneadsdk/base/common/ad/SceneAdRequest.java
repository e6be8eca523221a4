/*
 * Ad request keyed by a fixed product id, with a replaceable SceneAdPath. The entrance and source
 * getters read through that path.
 */
package com.obraren.sceneadsdk.base.common.ad;

/**
 * 广告请求：产品广告位ID（或物理位ID）与广告来源路径
 */
public class SceneAdRequest {

    private final String adProductId;
    private SceneAdPath adPath;

    public SceneAdRequest(String adProductId) {
        this.adProductId = adProductId;
    }

    public String getAdProductId() {
        return adProductId;
    }

    public SceneAdPath getAdPath() {
        return adPath;
    }

    public void setAdPath(SceneAdPath adPath) {
        this.adPath = adPath;
    }

    /**
     * Null while no ad path is set.
     */
    public String getActivityEntrance() {
        return adPath != null ? adPath.getActivityEntrance() : null;
    }

    /**
     * Like getActivityEntrance, this returns null while no path is set.
     */
    public String getActivitySource() {
        return adPath != null ? adPath.getActivitySource() : null;
    }
}
