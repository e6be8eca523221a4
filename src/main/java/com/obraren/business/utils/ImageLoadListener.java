/*
 * Callback pair for reporting whether an image or animation load succeeded or failed.
 */
package com.obraren.business.utils;

/**
 * 图片/动画加载结果监听
 */
public interface ImageLoadListener {
    void success();

    void error();
}
