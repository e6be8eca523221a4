/*
 * Reads a package's version name, version code, icon and install state from the package manager. A
 * missing package maps to "", 0, null or false. Version and install lookups share getPackageInfo,
 * which swallows any exception. gotoInstall gives an APK file to the system installer through
 * ImageFileUtils, which sets the intent's data and MIME type.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import com.obraren.business.utils.ImageFileUtils;

import java.io.File;

/**
 * 应用信息
 */
public class AppUtils {

    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info != null ? info.versionName : "";
    }

    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info != null ? info.versionCode : 0;
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            // An unknown package throws NameNotFoundException, which is turned into null.
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAppInstall(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * 打开系统安装界面
     */
    public static void gotoInstall(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 7.0 起文件须经 FileProvider 共享，Uri.fromFile 会抛 FileUriExposedException
        ImageFileUtils.setIntentDataAndType(context, intent, "application/vnd.android.package-archive", file, false);
        // Needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unlike ActivityUtils.startActivitySafely, this passes an exception such as having no
        // installer activity up to the caller.
        context.startActivity(intent);
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 asks for the basic package fields only, which covers versionName and
            // versionCode.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
