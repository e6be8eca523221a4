package com.obraren.sceneadsdk.base.common;

/**
 * 承载SDK网页的容器（界面）
 */
public interface WebViewContainer {
}
