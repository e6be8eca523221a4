/*
 * Holds brand display names as string constants, grouped under Name.
 */
package com.obraren.sceneadsdk.adcore.global;

/**
 * 所有品牌相关
 */
public interface Brand {

    /**
     * 品牌名称
     */
    interface Name {
        String BAO_QU = "豹趣";
    }
}
