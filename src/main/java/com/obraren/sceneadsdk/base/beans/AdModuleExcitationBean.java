/*
 * Plain bean for an incentive reward: the remaining award count and a dialog style code. Both
 * default to 0 and are set without checks.
 */
package com.obraren.sceneadsdk.base.beans;

/**
 * 广告激励奖励的数据
 */
public class AdModuleExcitationBean {

    /**
     * 剩余可领奖次数
     */
    private int usableAwardCount;
    /**
     * 弹窗样式
     */
    private int bouncedStyle;

    public int getUsableAwardCount() {
        return usableAwardCount;
    }

    public void setUsableAwardCount(int usableAwardCount) {
        this.usableAwardCount = usableAwardCount;
    }

    public int getBouncedStyle() {
        return bouncedStyle;
    }

    public void setBouncedStyle(int bouncedStyle) {
        this.bouncedStyle = bouncedStyle;
    }
}
