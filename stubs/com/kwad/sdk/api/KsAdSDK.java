// Stand-in for the Kuaishou ad SDK: entry point.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private static SdkConfig config;

    /** Remembers the app's config; succeeds when it has an app id. */
    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        return isInit();
    }

    static boolean isInit() {
        return config != null && config.getAppId() != null && !config.getAppId().isEmpty();
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
