package com.obraren.vipgift.application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cmcm.cmgame.CmGameSdk;
import com.obraren.backend.BackendStandIn;
import com.obraren.business.utils.ActivityTracker;
import com.obraren.sceneadsdk.adcore.ad.loader.bqgame.BqGameHandler;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.sceneadsdk.deviceActivate.PrivacyManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric picks this class (Test + the manifest's application name) for every test. Each test
 * starts the app anew in the same JVM, where a real start has a fresh process: the default event
 * bus, the router, the start chain's singletons and the ad SDK's init mark left by the previous test are
 * dropped first, so the chain installs its own bus and router again and reads its state from this test's
 * preferences.
 */
public class TestVipgiftApplication extends VipgiftApplication {

    @Override
    public void onCreate() {
        clear(EventBus.class, "defaultInstance");
        clear(PrivacyManager.class, "instance");
        clear(DeviceActivateManager.class, "instance");
        clear(ActivityTracker.class, "instance");
        set(SceneAdSdk.class, "sdkInit", false);
        // The mini-game SDK is set up again on its first launch.
        set(BqGameHandler.class, "initialized", false);
        set(CmGameSdk.class, "lastAccountInitTime", 0L);
        // The router starts again with this application as its context and its tables reloaded.
        set(ARouter.class, "hasInit", false);
        set(forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        try {
            Method clear = forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The debug host setting (ServerAddressManager's file) points the app at the backend stand-in
        // from its first request on.
        getSharedPreferences("server_address", MODE_PRIVATE).edit().putString("test_host", BackendStandIn.start()).commit();
        super.onCreate();
    }

    private static void clear(Class<?> owner, String field) {
        set(owner, field, null);
    }

    private static void set(Class<?> owner, String field, Object value) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> forName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
