/*
 * Bridges the user service to a CoinListener. Calls go out through IUserService, and results come
 * back as UserInfoEvent posts on the default EventBus. handleEvent turns each known event code
 * into the matching listener calls on the main thread. The constructor registers with the
 * EventBus, so onDestroy must be called to unregister; otherwise the instance and its listener
 * stay subscribed.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.content.Context;

import com.obraren.sceneadsdk.base.common.account.UserInfoEvent;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCoinManager {

    private CoinListener listener;
    private Context context;
    private IUserService userService;

    public UserCoinManager(Context context, CoinListener listener) {
        this.context = context;
        this.listener = listener;
        EventBus.getDefault().register(this);
        this.userService = ModuleService.getService(IUserService.class);
    }

    public void getUserInfo() {
        // No callback is passed here. Within this class, handleEvent is the only path by which a
        // result reaches the listener.
        userService.getUserInfoFromNet(null);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(UserInfoEvent event) {
        if (event == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        // Any code other than 2, 12, 13, 22 or 23 is ignored. Each handled case casts getData to
        // the type it expects, so a mismatched payload throws ClassCastException.
        final int what = event.getWhat();
        LogUtils.logd(null, "SceneAdFacad 收到消息: " + what);
        switch (what) {
            // 添加金币成功
            case 12:
                UserInfoBean userInfoBean = (UserInfoBean) event.getData();
                listener.onAddCoinSucceed(userInfoBean.getAwardCoin());
                listener.onCoinChanged(userInfoBean.getUserCoin());
                break;
            // 用户信息返回
            case 2:
                UserInfoBean data = (UserInfoBean) event.getData();
                listener.userStateReturned(data);
                break;
            // 添加金币失败
            case 13:
                String message = (String) event.getData();
                listener.onAddCoinFailed(message);
                break;
            // 扣除金币成功
            case 22:
                // Unlike the add case, the success callback runs before the payload is read, so it
                // fires even if the following cast fails.
                listener.onMinusCoinSucceed();
                UserInfoBean userInfoBean1 = (UserInfoBean) event.getData();
                listener.onCoinChanged(userInfoBean1.getUserCoin());
                break;
            // 扣除金币失败
            case 23:
                listener.onMinusCoinFailed();
                break;
        }
    }

    /**
     * 添加用户金币
     */
    public void addCoin(int coinWorthId, int multiple, String extrajs) {
        userService.addCoin(coinWorthId, multiple, extrajs, null);
    }

    public void minusCoin(int minusCoin, int multiple, String extrajs) {
        userService.subtractCoin(minusCoin, multiple, extrajs);
    }
}
