/*
 * Builds device and app descriptors as strings: an app's label, the screen size in pixels, the
 * active network's transport, and the browser user agent. The label, network and user-agent
 * lookups fall back to a fixed value instead of failing; getDisplay has no fallback.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

/**
 * 设备与应用信息
 */
public class DeviceUtils {

    public static String getAppName(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return String.valueOf(context.getPackageManager().getApplicationLabel(info));
        } catch (Exception e) {
            // An unknown package or any other failure gives an empty label.
            return "";
        }
    }

    /**
     * 屏幕像素，如 "1080*2340"
     */
    public static String getDisplay(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * 网络类型：wifi、mobile、ethernet，无网络为 none
     */
    public static String buildNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service, or no capabilities for the active network, gives "none".
        NetworkCapabilities caps = cm != null ? cm.getNetworkCapabilities(cm.getActiveNetwork()) : null;
        if (caps == null) {
            return "none";
        }
        // Checks run in order, so a network reporting both Wi-Fi and cellular counts as "wifi"; a
        // transport that matches none of the three is "other".
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "mobile";
        }
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "ethernet" : "other";
    }

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // Falls back to the JVM's http.agent property, or "" when that property is unset.
            return System.getProperty("http.agent", "");
        }
    }
}
