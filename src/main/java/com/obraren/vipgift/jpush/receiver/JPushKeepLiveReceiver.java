/*
 * Handles a wake-up from the JPush SDK: a wake while the app is not marked live sets the flag,
 * starts the SDKs through SdkInitHelper and reports the wake; a wake while already live only
 * reports that the running app was woken.
 */
package com.obraren.vipgift.jpush.receiver;

import android.os.Build;

import cn.jpush.android.service.WakedResultReceiver;

import com.obraren.business.utils.AppConfigManager;
import com.obraren.business.utils.LogUtils;
import com.obraren.business.utils.StatisticsUtils;
import com.obraren.vipgift.application.SdkInitHelper;

/**
 * 极光拉活
 */
public class JPushKeepLiveReceiver extends WakedResultReceiver {
    @Override
    public void onWake(int i) {
        if (!AppConfigManager.getInstance().isLiveing()) {
            AppConfigManager.getInstance().setIsLiveing(true);
            SdkInitHelper.setDeviceInfoAndInitSdk();
            StatisticsUtils.trackJPushPage("被极光拉活");
        } else {
            StatisticsUtils.trackJPushPage("app活着被极光拉起");
        }
        LogUtils.i("jiguang", "拉起/com.idiom.many.duoduo：设备机型：" + Build.MODEL + "拉起类型：" + i);
    }
}
