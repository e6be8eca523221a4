package com.obraren.sceneadsdk.adcore.global;

/**
 * Global相关常量
 */
public interface GlobalConstants {
}
