/*
 * Static readers of device facts: the Settings.Secure ANDROID_ID, the Build brand, model and API
 * level, and the default Bluetooth adapter's address and name. Lookups that can fail are wrapped
 * so they return an empty string or null fields instead of throwing.
 */
package com.cmcm.cmgame.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtils {

    public static String getXaid(Context context) {
        try {
            // A null context throws inside the try, so it ends in the catch and returns "".
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The default adapter's address and name; null parts when there is no adapter or no permission.
     */
    public static BluetoothInfo getBluetoothInfo() {
        // Created before the lookup, so the caller always gets a non-null object even when the
        // adapter is missing or access is denied.
        BluetoothInfo info = new BluetoothInfo();
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                info.mac = adapter.getAddress();
                // If getAddress succeeds and getName throws, mac stays filled while name stays
                // null.
                info.name = adapter.getName();
            }
        } catch (Exception e) {
            // no permission
        }
        return info;
    }

    /**
     * Only the outer class can set these private fields, and only getBluetoothInfo does so.
     * Callers see read-only values.
     */
    public static class BluetoothInfo {
        private String mac;
        private String name;

        public String getMac() {
            return mac;
        }

        public String getName() {
            return name;
        }
    }
}
