/*
 * Carries one ad source's type, eCPM and source id through getters and setters, plus integer
 * result codes for unknown, success and failure.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import com.obraren.sceneadsdk.adcore.global.AdSourceType;

/**
 * 广告源数据信息
 */
public class AdSourceInfo {

    /**
     * 返回码
     */
    public interface ResultCode {
        /**
         * 未知
         */
        int UNKNOWN = 0;
        /**
         * 成功
         */
        int  SUCCESS= 1;
        /**
         * 失败
         */
        int FAIL = -1;
    }

    private AdSourceType adSourceType;
    /**
     * Stored as given; no range is enforced.
     */
    private double ecpm;
    private String sourceId;
    private int count = 0;

    public AdSourceType getAdSourceType() {
        return adSourceType;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setAdSourceType(AdSourceType adSourceType) {
        this.adSourceType = adSourceType;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
