/*
 * Holds a plan's creative as plain strings. A non-empty video makes ZhiKeRewardLoader open the
 * video page rather than the feed page, and the class is Serializable because it travels inside
 * AdPlanDto.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

import java.io.Serializable;

import lombok.Data;

/**
 * 直客广告素材：图片、标题、描述、按钮文字、图标与视频地址
 */
@Data
public class MaterialDto implements Serializable {
    private String image;
    private String label;
    private String detail;
    private String button;
    private String icons;
    private String video;
}
