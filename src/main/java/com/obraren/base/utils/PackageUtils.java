/*
 * Asks the package manager about packages: whether one is installed, its version code (0 when
 * absent), and whether a file parses as an installable archive.
 */
package com.obraren.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包相关工具
 */
public class PackageUtils {

    /**
     * 指定包名的应用是否已安装
     */
    public static boolean isAppInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 指定路径的文件是否为可解析的安装包
     */
    public static boolean isApkFile(Context context, String path) {
        // A null result means the file could not be parsed as a package archive.
        return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }

    /**
     * 指定包名的应用的版本号，未安装时为 0
     */
    public static int getAppVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
