package com.obraren.sceneadsdk.adcore.web.actionbarbutton.view;

/**
 * 顶部栏按钮点击回调
 *
 */
public interface ButtonClickListener {

    /**
     * 按钮点击
     *
     * @param actionId actionId
     */
    void onButtonClick(int actionId);
}
