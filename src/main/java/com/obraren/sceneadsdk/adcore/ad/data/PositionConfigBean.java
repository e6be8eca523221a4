/*
 * Holds one ad position's configuration, as parsed by fastjson in AdConfigController. It has
 * position-level settings plus a list of items, each naming an ad source and one of its ad ids.
 * When AdLoader is constructed, it copies an item's adId, adType, priorityS, weightL and ecpm into
 * its own fields, so changing an item afterwards does not reach loaders that already exist.
 * ZhiKeSource also switches on an item's adType to choose which loader to create.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.ArrayList;

/**
 * 广告位配置：策略信息与分层的广告源配置项
 */
public class PositionConfigBean {

    private String stgId;
    private String adPosName;
    private String cpAdPosId;
    private String vAdPosId;
    private int adPositionType;
    private boolean enableCache;
    private boolean enableCacheHighEcpmAdPool;
    private boolean cache;
    private int intervalTime;
    private String moduleId;
    private String moduleName;
    /**
     * Null when the response has no adConfig; isEmpty treats null and an empty list alike.
     */
    private ArrayList<PositionConfigItem> adConfig;

    /**
     * 没有任何广告源配置项
     */
    public boolean isEmpty() {
        // e.g. a config whose adConfig is either null or [] counts as empty.
        return adConfig == null || adConfig.isEmpty();
    }

    public String getStgId() {
        return stgId;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public String getCpAdPosId() {
        return cpAdPosId;
    }

    public void setCpAdPosId(String cpAdPosId) {
        this.cpAdPosId = cpAdPosId;
    }

    public String getVAdPosId() {
        return vAdPosId;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    public boolean isEnableCacheHighEcpmAdPool() {
        return enableCacheHighEcpmAdPool;
    }

    public void setEnableCacheHighEcpmAdPool(boolean enableCacheHighEcpmAdPool) {
        this.enableCacheHighEcpmAdPool = enableCacheHighEcpmAdPool;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public ArrayList<PositionConfigItem> getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(ArrayList<PositionConfigItem> adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * 广告源配置项：广告源、广告源位ID、类型、分层优先级、层内权重、ecpm、是否竞价
     */
    public static class PositionConfigItem {

        private String adSource;
        /**
         * Becomes the loader's positionId, which ZhiKeLoader matches against each resource's
         * adSourceId.
         */
        private String adId;
        /**
         * ZhiKeSource.createLoader switches on this value, and AdLoader.getAdInfo maps it through
         * AdSourceType.valueOf.
         */
        private int adType;
        /**
         * Copied into the loader and, as text, into its statistics as the priority.
         */
        private int priorityS;
        /**
         * Copied into the loader, and shown in the bidding group's debug messages as the weight.
         */
        private int weightL;
        /**
         * Boxed so that a missing ecpm stays null. AdLoader keeps it as thirdEcpm and falls back
         * to it when the source gives no live price, and getEcpm turns null into 0.
         */
        private Double ecpm;
        private boolean bidding;

        public String getAdSource() {
            return adSource;
        }

        public void setAdSource(String adSource) {
            this.adSource = adSource;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public int getPriorityS() {
            return priorityS;
        }

        public void setPriorityS(int priorityS) {
            this.priorityS = priorityS;
        }

        public int getWeightL() {
            return weightL;
        }

        public void setWeightL(int weightL) {
            this.weightL = weightL;
        }

        public Double getEcpm() {
            return ecpm;
        }

        public void setEcpm(Double ecpm) {
            this.ecpm = ecpm;
        }

        public boolean isBidding() {
            return bidding;
        }

        public void setBidding(boolean bidding) {
            this.bidding = bidding;
        }

        @Override
        public String toString() {
            // For logs; lists all seven fields in braces, and a null ecpm prints as null.
            return "{adSource=" + adSource + ", adId=" + adId + ", adType=" + adType + ", priorityS=" + priorityS
                    + ", weightL=" + weightL + ", ecpm=" + ecpm + ", bidding=" + bidding + "}";
        }
    }
}
