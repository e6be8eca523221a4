/*
 * Static getters that read device and app fields from Settings, Build, the display metrics, the
 * package manager and the configuration's locale.
 */
package infocutil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * Device fields of the common part of reports.
 */
public class DeviceInfo {

    public static String getXaid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes an empty string, so callers never get null.
        return id == null ? "" : id;
    }

    public static short getScreenWidth(Context context) {
        // The short cast keeps only the low 16 bits. Pixel sizes up to 32767 pass unchanged.
        return (short) context.getResources().getDisplayMetrics().widthPixels;
    }

    public static short getScreenHeight(Context context) {
        return (short) context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package manager cannot find this app's own package.
            return 0;
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Joins language and country with an underscore, e.g. en_US. A locale without a country
        // gives a trailing underscore, such as en_.
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
