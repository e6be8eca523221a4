/*
 * Callbacks a reward view uses to end or close its page, check auto-pop, and hand a URL off.
 */
package com.obraren.sceneadsdk.adcore.base.views.reward_dialog;

public interface RewardViewListener {
    /**
     * 完成页面
     */
    void finishPage();

    /**
     * 请求关闭页面
     */
    void requestClose();

    /**
     * 是否适合自动弹出
     */
    boolean isAutoPop();

    /**
     * 处理跳转
     */
    void handleJump(String url);
}
