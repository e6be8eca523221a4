/*
 * Holds an ad configuration mapped by fastjson: an int read from "count" and a list of ad
 * positions, each pairing "positionId" with "mixPositionId".
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 广告entity
 */
public class AdConfig {

    /**
     * 广告位对象
     */
    public static class AdPosition {
        @JSONField(name = "positionId")
        public String adPosId;
        @JSONField(name = "mixPositionId")
        public String vAdPosId;

        @Override
        public String toString() {
            // The string output uses the label AdConfigBean, not this class's name.
            return "AdConfigBean{" +
                    "adPosId='" + adPosId + '\'' +
                    ", vAdPosId='" + vAdPosId + '\'' +
                    '}';
        }
    }

    @JSONField(name = "count")
    public int adLoadQueueSize;
    @JSONField(name = "positionList")
    public List<AdPosition> positionList;

}
