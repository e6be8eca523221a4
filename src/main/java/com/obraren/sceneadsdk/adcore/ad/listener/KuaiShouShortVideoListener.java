/*
 * Extends the ad listener with one extra callback that hands over the loaded content as a plain
 * Object.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 快手短视频内容的回调：广告事件外加内容加载完成
 */
public interface KuaiShouShortVideoListener extends IAdListener {

    void onContentLoaded(Object content);
}
