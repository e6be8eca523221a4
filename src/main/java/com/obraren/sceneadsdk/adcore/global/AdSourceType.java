/*
 * Coarse ad format recorded for each ad source.
 */
package com.obraren.sceneadsdk.adcore.global;

/**
 * 广告源的广告形式
 */
public enum AdSourceType {
    SPLASH,
    REWARD_VIDEO,
    FULL_VIDEO,
    OTHER;

    /**
     * @param adType {@link AdType} 中的类型码
     */
    public static AdSourceType valueOf(int adType) {
        switch (adType) {
            case AdType.SPLASH:
                return SPLASH;
            case AdType.REWARD_VIDEO:
                return REWARD_VIDEO;
            case AdType.FULL_VIDEO:
                return FULL_VIDEO;
            default:
                return OTHER;
        }
    }
}
