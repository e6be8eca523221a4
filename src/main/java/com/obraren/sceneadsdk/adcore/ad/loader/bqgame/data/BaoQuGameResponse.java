/*
 * Data holder for the mini-game home screen, with one flag for the exit confirmation popup.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.bqgame.data;

/**
 * 豹趣小游戏首页数据
 */
public class BaoQuGameResponse {

    /**
     * 退出游戏时是否弹确认框
     */
    private boolean exitPopupSwitch;

    public boolean isExitPopupSwitch() {
        return exitPopupSwitch;
    }

    public void setExitPopupSwitch(boolean exitPopupSwitch) {
        this.exitPopupSwitch = exitPopupSwitch;
    }
}
