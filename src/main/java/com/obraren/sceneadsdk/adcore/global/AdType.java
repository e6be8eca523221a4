/*
 * Declares three integer ad-type codes, 4 to 6.
 */
package com.obraren.sceneadsdk.adcore.global;

/**
 * 广告固定类型
 */
public interface AdType {

    int FULL_VIDEO = 4;
    int SPLASH = 5;
    int REWARD_VIDEO = 6;
}
