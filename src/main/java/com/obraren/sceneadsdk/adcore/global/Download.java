package com.obraren.sceneadsdk.adcore.global;

/**
 * 下载相关配置
 */
public interface Download {

    /**
     * 下载相关的action
     */
    interface Action {
        /** 下载APP */
        String DOWNLOAD_APP = "download_app";
    }
}
