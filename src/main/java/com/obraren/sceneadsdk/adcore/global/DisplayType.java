package com.obraren.sceneadsdk.adcore.global;

/**
 * Display相关
 */
public interface DisplayType {

    /** 通用actionbar webview */
    String COMMON_WEBVIEW_ACTIONBAR = "1";
    /** 资讯详情页展示悬浮广告 */
    String NEWS_DETAIL_FLOAT = "2";
}
