/*
 * Pairs the user's current coins, a CoinBean that stays null until set, with the coins awarded
 * this time, which default to 0.
 */
package com.obraren.sceneadsdk.base.common.account;

/**
 * 用户信息：当前金币与本次奖励的金币
 */
public class UserInfoBean {

    private CoinBean userCoin;

    private int awardCoin;

    public CoinBean getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(CoinBean userCoin) {
        this.userCoin = userCoin;
    }

    public int getAwardCoin() {
        return awardCoin;
    }

    public void setAwardCoin(int awardCoin) {
        this.awardCoin = awardCoin;
    }
}
