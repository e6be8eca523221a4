/*
 * Runs the main-process startup on top of BaseAppProxy: onCreate registers crash reporting, calls
 * the base startup, then sets up routing, core and SDK init, the default EventBus with its
 * generated indexes, analytics, the OAID lookup, notification channels and deferred work. The
 * order matters: the default EventBus is installed before initOaid can post OaidReadyEvent through
 * EventBus.getDefault(), and the router is set up before any later step may navigate.
 */
package com.obraren.vipgift.application;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.core.RouteRegistry;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.MetaDataUtils;
import com.umeng.commonsdk.UMConfigure;
import com.obraren.base.utils.CacheUtils;
import com.obraren.base.utils.OaidUtils;
import com.obraren.business.crashreport.CrashReporter;
import com.obraren.business.download.update.UpdateNotificationHelper;
import com.obraren.business.utils.DeferredInitializer;
import com.obraren.business.utils.StatisticsUtils;

import eventindex.EventBusIndex;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

import oaid.OaidManager;

import events.OaidReadyEvent;

public class MainAppProxy extends BaseAppProxy {

    private final boolean enabled;

    public MainAppProxy(Application application) {
        super(application);
        enabled = false;
    }

    /**
     * Asks OaidManager for the device OAID; a non-empty value only announces readiness by posting
     * OaidReadyEvent, the id itself is not passed on, and an error code posts nothing.
     */
    private void initOaid(Context context) {
        OaidManager.getInstance().getOAID(new OaidUtils.OaidCallback() {
            @Override
            public void OnOAIDAvalid(@NonNull String oaid) {
                if (!TextUtils.isEmpty(oaid)) {
                    EventBus.getDefault().post(new OaidReadyEvent());
                }
            }

            @Override
            public void OnError(int error) {

            }
        });
    }

    @Override
    public void onCreate() {
        // Registered before super.onCreate so it is in place before every later startup step.
        new CrashReporter().register();
        super.onCreate();

        initRouter();

        coreinit.CoreInitializer.init(mApplication);

        sdkinit.SdkInitializer.init(mApplication);

        // The push service may supply its own index; a null index is allowed and simply skipped
        // below.
        EventBusIndex pushEventBusIndex = services.ServiceManager.getInstance().getPushService().eventBusIndex();
        EventBusBuilder builder = EventBus.builder();
        // One build compiles the app, business and module code together, so the annotation
        // processor writes a single index for all three.
        builder.addIndex(new appindex.AppEventBusIndex());
        if (pushEventBusIndex != null) {
            builder.addIndex(pushEventBusIndex);
        }
        // installDefaultEventBus fails if EventBus.getDefault() has already built a default
        // instance, so this must stay ahead of any getDefault call, including the post in
        // initOaid.
        builder.installDefaultEventBus();

        //        友盟初始化
        UMConfigure.setLogEnabled(debugconfig.DebugConfig.isDebug());
        // The Umeng app key comes from the manifest meta-data UMENG_APPKEY, and the channel value
        // is turned into a string for preInit.
        UMConfigure.preInit(mApplication, MetaDataUtils.getMetaDataInApp("UMENG_APPKEY"), String.valueOf(channel.ChannelUtils.getChannel(mApplication)));

        //        神策
        StatisticsUtils.initSensorData(mApplication);

        SdkInitHelper.checkInit();
        initOaid(mApplication);

        CacheUtils.resetIfCache(mApplication);

        services.ServiceManager.getInstance().getJddProvider().initJddAppContext();

        services.ServiceManager.getInstance().getPushService().addNotificationChannel(mApplication);

        notification.NotificationChannelManager.getInstance(mApplication).addNotificationChannel(UpdateNotificationHelper.getNotificationChannelBean(), true, true);

        // DeferredInitializer.init is handed to ThreadUtils.execute so it does not run inline in
        // onCreate.
        thread.ThreadUtils.execute(() -> {
            DeferredInitializer.init();
        });

        // The banner dialog flow starts only when AppConfigManager reports that it is needed.
        if (com.obraren.business.utils.AppConfigManager.getInstance().needOutBannerDialog()) {
            com.obraren.business.bannerdialog.BannerDialogManager.start();
        }
    }

    private void initRouter() {
        // Off-device the router finds no route classes by scanning dex files; the generated ones
        // are registered by name first.
        RouteRegistry.register();
        ARouter.init(mApplication);
    }

}
