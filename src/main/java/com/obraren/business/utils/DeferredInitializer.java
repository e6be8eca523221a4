/*
 * Sets up the shared image loader singleton with the library's default configuration built from
 * the application context, before later loads use it.
 */
package com.obraren.business.utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 不影响启动速度的初始化，在工作线程执行
 */
public class DeferredInitializer {

    public static void init() {
        // 广告与小游戏页面的图片加载
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(AppContextUtils.getApplicationContext()));
    }
}
