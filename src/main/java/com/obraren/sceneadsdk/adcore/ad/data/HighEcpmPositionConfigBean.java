/*
 * Models the high-ECPM pool response as two lists: pools whose config came back and pools that
 * returned an error. Each entry is a full position config plus a pool id, a pool name and an error
 * message. The success and error subclasses add nothing, and only give the two lists distinct
 * element types.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.List;

/**
 * 高价值广告池配置：成功的广告池配置与出错的广告池配置
 */
public class HighEcpmPositionConfigBean {

    /**
     * Public fields, read and written directly rather than through accessors.
     */
    public List<SuccessPositionConfigItem> poolConfigs;
    public List<ErrorPositionConfigItem> errorPoolConfigs;

    /**
     * 一个广告池的配置，池ID与名称作为广告位ID与名称使用
     */
    public static class HighEcpmPositionConfigItem extends PositionConfigBean {

        private String adPoolId;
        private String adPoolName;
        public String errorMsg;

        public String getAdPoolId() {
            return adPoolId;
        }

        public void setAdPoolId(String adPoolId) {
            this.adPoolId = adPoolId;
        }

        public String getAdPoolName() {
            return adPoolName;
        }

        public void setAdPoolName(String adPoolName) {
            this.adPoolName = adPoolName;
        }

        /**
         * Success means errorMsg is null, so an empty message still counts as an error.
         */
        public boolean isSuccess() {
            return errorMsg == null;
        }
    }

    public static class SuccessPositionConfigItem extends HighEcpmPositionConfigItem {
    }

    public static class ErrorPositionConfigItem extends HighEcpmPositionConfigItem {
    }
}
