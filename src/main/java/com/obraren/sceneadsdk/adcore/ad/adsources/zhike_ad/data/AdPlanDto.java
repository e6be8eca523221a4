/*
 * Holds one direct-sold ad plan parsed from a common ad resource entry; Lombok's @Data generates
 * the getters and setters that the loaders call. The plan and its nested classes are Serializable
 * so the whole plan can be put in an Intent extra for the reward pages.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

import java.io.Serializable;

import lombok.Data;

/**
 * 直客广告的一条投放计划：素材、时长设置、落地资源与来源广告
 */
@Data
public class AdPlanDto implements Serializable {

    /** 素材 */
    private MaterialDto materialDto;
    /** 奖励需观看的秒数 */
    private int awardTime;
    /** 可跳过的秒数 */
    private int skipTime;
    /** 视频播完后关闭按钮延迟出现的秒数 */
    private int closeDelayTime;
    /** 播完是否显示红包结果页 */
    private boolean showResultView;
    /** 结果页红包金额（元） */
    private double resultRewardMoney;
    /** 用途，如 全屏视频 */
    private String useWith;
    /** 是否下载类广告 */
    private boolean download;
    /** 落地资源 */
    private ResourceDto resourceDto;
    /** 来源广告 */
    private OriginAdInfo originAdInfo;

    /**
     * The launch target of the plan; ZhiKeLoader fills it from the same JSON entry as the plan
     * itself.
     */
    @Data
    public static class ResourceDto implements Serializable {
        private String packageName;
        /** 点击后的启动内容，交给 LaunchHelper.launch */
        private String launch;
    }

    /**
     * Describes the ad this plan came from; ad_source_id keeps its snake_case name, so the
     * generated accessors carry that name too.
     */
    @Data
    public static class OriginAdInfo implements Serializable {
        private String adType;
        private String adSource;
        private String ad_source_id;
        private int adPlacement;
    }
}
