/*
 * Callbacks for coin balance changes, user info arrival, and the results of adding or subtracting
 * coins.
 */
package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.base.common.account.CoinBean;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;

public interface CoinListener {
    /**
     * Receives the user's current coin balance after an add or subtract succeeds.
     */
    void onCoinChanged(CoinBean newCoin);
    /**
     * 用户信息返回
     */
    void userStateReturned(UserInfoBean userInfoBean);

    /**
     * 添加金币成功
     */
    void onAddCoinSucceed(int awardCoin);

    /**
     * 添加金币失败
     */
    void onAddCoinFailed(String message);
    /**
     * 扣除金币成功
     */
    void onMinusCoinSucceed();

    /**
     * 扣除金币失败
     */
    void onMinusCoinFailed();
}
