package com.obraren.vipgift.application;

import android.app.Application;

/**
 * 所有进程共用的初始化；主进程的初始化见 MainAppProxy
 */
public class BaseAppProxy implements AppProxy {

    protected Application mApplication;

    public BaseAppProxy(Application application) {
        mApplication = application;
    }

    @Override
    public void onCreate() {
    }
}
