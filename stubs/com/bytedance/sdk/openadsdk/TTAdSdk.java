// Stand-in for the CSJ (Pangle/bytedance) ad SDK: entry point.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private static TTAdConfig config;

    /** Remembers the app's config; requests made before this fail as "not initialised". */
    public static void init(android.content.Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static boolean isInitSuccess() {
        return config != null && config.getAppId() != null && !config.getAppId().isEmpty();
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
