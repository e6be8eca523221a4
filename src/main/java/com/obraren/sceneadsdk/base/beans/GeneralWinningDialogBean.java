/*
 * Plain bean for a winning dialog: the reward amount, a double-button flag and a position string.
 * The ints default to 0 and the string to null.
 */
package com.obraren.sceneadsdk.base.beans;

/**
 * 通用中奖弹窗的数据
 */
public class GeneralWinningDialogBean {

    private int reward;
    /**
     * 1 显示翻倍按钮
     */
    private int isShowDoubleBtn;
    private String position;

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    /**
     * Returns the raw int; per the field note, a value of 1 shows the double button.
     */
    public int getIsShowDoubleBtn() {
        return isShowDoubleBtn;
    }

    public void setIsShowDoubleBtn(int isShowDoubleBtn) {
        this.isShowDoubleBtn = isShowDoubleBtn;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
