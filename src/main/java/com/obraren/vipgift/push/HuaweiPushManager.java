/*
 * Singleton that connects to Huawei HMS push: once HMSAgent.init has succeeded, connectHuaweiPush
 * connects, requests a token and turns on pass-through and notification-bar messages, logging each
 * result.
 */
package com.obraren.vipgift.push;

import android.app.Activity;
import android.app.Application;

import logging.DebugLog;

/**
 * 华为推送
 */
public class HuaweiPushManager {

    private int connectRetryCount = 0;

    /**
     * The holder class loads, and so builds the instance, only on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final HuaweiPushManager INSTANCE = new HuaweiPushManager();
    }

    public static HuaweiPushManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private boolean huaweiPushInited;

    /**
     * 连接华为push，未初始化时先初始化再重试，最多10次
     */
    public void connectHuaweiPush(Activity activity) {
        if (huaweiPushInited) {
            //        连接华为sdk
            com.huawei.android.hms.agent.HMSAgent.connect(activity, rst -> DebugLog.d("HMS connectHuaweiPush end:" + rst));

            //        从华为sdk获取token
            com.huawei.android.hms.agent.HMSAgent.Push.getToken(rtnCode -> DebugLog.d("get token: end" + rtnCode));

//            接收华为透传消息
            com.huawei.android.hms.agent.HMSAgent.Push.enableReceiveNormalMsg(true, i -> DebugLog.d("华为设备开启透传成功"));

//            接收华为通知栏消息
            com.huawei.android.hms.agent.HMSAgent.Push.enableReceiveNotifyMsg(true, i -> DebugLog.d("华为设备打开通知栏消息成功"));
        } else {
            // The count is never reset, so after 10 failed inits in this process every later call
            // returns at once without connecting.
            if (connectRetryCount == 10) {
                return;
            }
            initHuaweiPush(activity.getApplication());
            connectRetryCount++;
            connectHuaweiPush(activity);
        }
    }

    public void initHuaweiPush(Application application) {
        huaweiPushInited = com.huawei.android.hms.agent.HMSAgent.init(application);
    }
}
