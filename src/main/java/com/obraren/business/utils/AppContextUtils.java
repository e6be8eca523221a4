/*
 * Static helpers built on the application context that ServiceManager supplies. They open the
 * system app-details settings page, directly or after a two-button dialog, and show a rationale
 * dialog that forwards the user's choice to PermissionUtils. They also list installed non-system
 * apps and report whether WeChat, Taobao or Pinduoduo is installed; in debug builds a
 * DebugProperties entry can force that answer. APK installation delegates URI and grant handling
 * to ImageFileUtils.
 */
package com.obraren.business.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;
import com.obraren.base.utils.PackageUtils;

import com.obraren.sceneadsdk.debug.DebugProperties;

import constants.GlobalConsts;
import services.ServiceManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 应用相关 工具类
 */
public class AppContextUtils {
    private AppContextUtils() {
    }
    public static Application getApplicationContext() {
        return ServiceManager.getInstance().getAppBuildConfig().getApplicationContext();
    }
    /**
     * 跳转应用权限设置页面
     */
    public static void startAppPermissionSettings() {
        Context context = getApplicationContext();
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the Application
        // context, not from an Activity.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public static void startAppPermissionSettingsByDialog(Context context, String permissionTip) {
        startAppPermissionSettingsByDialog(context, permissionTip, false);
    }
    /**
     * 弹窗提示
     * 跳转权限设置页面需要：权限、提示信息
     */
    public static void startAppPermissionSettingsByDialog(Context context, String permissionTip, boolean exitApp) {
        // The dialog cannot be cancelled, so the user must choose one of the two buttons. Both
        // buttons dismiss it and, when exitApp is set, finish the Activity behind `context` if one
        // can be resolved. Only the positive button then opens the settings page.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(permissionTip);
        // 多按钮弹框
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
            if (exitApp) {
                Activity activity = ActivityUtils.getActivityByContext(context);
                if (activity != null){
                    activity.finish();
                }
            }
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        builder.setPositiveButton("设置", (dialog, which) -> {
            dialog.dismiss();
            if (exitApp) {
                Activity activity = ActivityUtils.getActivityByContext(context);
                if (activity != null){
                    activity.finish();
                }
            }
            startAppPermissionSettings();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        builder.setCancelable(false);// 提示框以外的区域是否可以点击
        builder.show();
    }
    public static void showRationaleDialog(Activity activity, String deniedList, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequestListener) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(deniedList)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // again(true) lets PermissionUtils repeat the request. The negative button
                        // passes false, which stops it.
                        shouldRequestListener.again(true);
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        shouldRequestListener.again(false);
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                })
                .show();
    }
    /**
     * 获取已安装的非系统应用，包名到应用名的映射
     *
     * @param context
     * @return
     */
    public static Map<String, String> getInstallAppList(Context context) {
        // Keyed by package name, so each package appears at most once. Apps flagged FLAG_SYSTEM
        // are skipped, as are apps whose label equals their package name. A null context returns
        // an empty map.
        Map<String, String> userAppList = new HashMap<>();
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo info = packageInfos.get(i);
                //过滤掉系统app
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    continue;
                }
                String packageName = info.packageName;
                CharSequence appName = packageManager.getApplicationLabel(packageInfos.get(i).applicationInfo);
                if (!appName.equals(packageName)) {
                    userAppList.put(packageName, String.valueOf(appName));
                }
            }
        }
        return userAppList;
    }
    public static String[] getTestDeviceInfo(Context context) {
        // Index 0 holds the device ID and index 1 the MAC. Both stay null when the context is null
        // or either lookup throws.
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceId(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }
    /**
     * 检测微信是否安装
     *
     * @param context
     * @return
     */
    public static boolean isWeixinInstall(Context context) {
        // In debug builds, "temp_camouflage_install" forces true and "temp_camouflage_uninstall"
        // forces false. Any other value, including the default "temp_camouflage_close", falls
        // through to the real check.
        if (debugconfig.DebugConfig.isDebug()) {
            String properties = DebugProperties.getInstance().getProperties("temp_camouflage_weixin", "temp_camouflage_close");
            if ("temp_camouflage_install".equals(properties)) {
                return true;
            }
            if ("temp_camouflage_uninstall".equals(properties)) {
                return false;
            }
        }
        // An Activity context is checked through UMShareAPI. Any other context, or null, uses a
        // package lookup on the application context.
        if (context != null && context instanceof Activity) {
            return UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.WEIXIN);
        }
        return PackageUtils.isAppInstall(getApplicationContext(), "com.tencent.mm");
    }
    /**
     * 检测淘宝是否安装，debug下可通过配置模拟
     *
     * @return
     */
    public static boolean isTaobaoInstall() {
        // Same debug override as isWeixinInstall, read from the "temp_camouflage_taobao" entry.
        if (debugconfig.DebugConfig.isDebug()) {
            String properties = DebugProperties.getInstance().getProperties("temp_camouflage_taobao", "temp_camouflage_close");
            if ("temp_camouflage_install".equals(properties)) {
                return true;
            }
            if ("temp_camouflage_uninstall".equals(properties)) {
                return false;
            }
        }
        return PackageUtils.isAppInstall(getApplicationContext(), "com.taobao.taobao");
    }
    /**
     * 检测拼多多是否安装，debug下可通过配置模拟
     *
     * @return
     */
    public static boolean isPddInstall() {
        // Same debug override as isWeixinInstall, read from the "temp_camouflage_pdd" entry.
        if (debugconfig.DebugConfig.isDebug()) {
            String properties = DebugProperties.getInstance().getProperties("temp_camouflage_pdd", "temp_camouflage_close");
            if ("temp_camouflage_install".equals(properties)) {
                return true;
            }
            if ("temp_camouflage_uninstall".equals(properties)) {
                return false;
            }
        }
        return PackageUtils.isAppInstall(getApplicationContext(), "com.xunmeng.pinduoduo");
    }
    /**
     * 产品ID是否以24开头
     *
     * @return
     */
    public static boolean isShopSeries() {
        return GlobalConsts.PRODUCT_ID.startsWith("24");
    }
    /**
     * 安装APK
     *
     * @param file APK文件路径
     */
    public static void installApk(String file, Context activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may not be an Activity. The data URI and grant flags are set
        // by ImageFileUtils.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // needWrite is false, so the installer is granted read access only.
        ImageFileUtils.setIntentDataAndType(activity, intent, "application/vnd.android.package-archive", new File(file), false);
        com.obraren.base.utils.ActivityUtils.startActivitySafely(activity, intent);
    }
}
