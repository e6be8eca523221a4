/*
 * Holds one cached ad's placement id, source id, eCPM, group priority and cache time. Lombok adds
 * accessors, a no-argument constructor, and equals and hashCode over these fields. Changing a
 * field on an instance used as a hash key therefore makes it unfindable.
 */
package com.obraren.sceneadsdk.adcore.core.bean;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 广告缓存信息
 */
@NoArgsConstructor
@EqualsAndHashCode
public class CacheAdInfo {

    /**
     * 广告缓存时，被缓存的资源id
     */
    @Getter
    @Setter
    private String cachePlacementId;

    /**
     * 广告缓存时，被缓存的来源
     */
    @Getter
    @Setter
    private String cacheSourceId;

    /**
     * 广告缓存时，被缓存的广告的ecpm
     */
    @Getter
    @Setter
    private double cachePlacementEcpm;

    /**
     * 被缓存的广告所对的广告组的优先级
     */
    @Getter
    @Setter
    private String cachePlacementPriority;

    /**
     * 广告缓存时间
     */
    @Getter
    @Setter
    private long cacheTime;

    @Override
    public String toString() {
        // The label text is written out by hand and does not follow the class name.
        return "FillHighEcpmCacheAdLoader(cachePlacementId=" + getCachePlacementId() + ", cacheSourceId="
                + getCacheSourceId() + ", cachePlacementEcpm=" + getCachePlacementEcpm() + ", cachePlacementPriority="
                + getCachePlacementPriority() + ", cacheTime=" + getCacheTime() + ")";
    }
}
