package com.obraren.vipgift.application;

import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.sceneadsdk.deviceActivate.PrivacyManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Robolectric picks this class (Test + the manifest's application name) for every test. Each test
 * starts the app anew in the same JVM, where a real start has a fresh process: the default event
 * bus and the start chain's singletons left by the previous test are dropped first, so the chain
 * installs its own bus again and reads its state from this test's preferences.
 */
public class TestVipgiftApplication extends VipgiftApplication {

    @Override
    public void onCreate() {
        clear(EventBus.class, "defaultInstance");
        clear(PrivacyManager.class, "instance");
        clear(DeviceActivateManager.class, "instance");
        super.onCreate();
    }

    private static void clear(Class<?> owner, String field) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
