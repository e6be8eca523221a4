/*
 * Static entry points that the Cocos game layer calls into native code. Each takes its arguments
 * from a JSONObject and answers with a return value, usually a JSON string, or through a dsbridge
 * CompletionHandler. The key-value methods share one web-view preference store under the common
 * key prefix "WEB_KEY_VALUE-". The two download methods hand an of.Update description and a
 * configured DownloadBuilder to the DownloadManager singleton. showLoading and dismissLoading
 * depend on the caller keeping the dialog that showLoading returns and passing it back.
 */
package com.obraren.business.cocos.bridge_interface;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.base.utils.CommonUtils;
import com.obraren.base.utils.CompressUtils;
import com.obraren.base.utils.DensityUtils;
import com.obraren.base.utils.PackageUtils;
import com.obraren.base.utils.ScreenUtils;
import com.obraren.base.utils.ToastUtils2;
import com.obraren.business.dialog.LoadingV2Dialog;
import com.obraren.business.download.update.ApkFileChecker;
import com.obraren.business.download.update.NotificationInstallCreator;
import com.obraren.business.download.update.OkHttpFileDownloader;
import com.obraren.business.download.update.UpdateFileProvider;
import com.obraren.business.download.update.UpdateNotificationHelper;
import com.obraren.business.download.update.WrappedCallbackFactory;
import com.obraren.business.utils.ActivityTracker;
import com.obraren.business.utils.AppContextUtils;
import com.obraren.business.utils.PreferenceUtils;
import com.xunmeng.pap.action.PAPActionHelper;

import services.ServiceManager;

import java.io.File;
import java.nio.charset.StandardCharsets;

import thread.ThreadUtils;

import updatebuilder.DownloadBuilder;
import updateflow.DownloadManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * cocos调用native接口
 */
public final class BridgeApi {

    /**
     * 移除缓存
     *
     * @param params 键值对
     */
    public static void removeWebViewValue(JSONObject params) {
        // Entries are stored under the prefix "WEB_KEY_VALUE-", so key "score" removes
        // "WEB_KEY_VALUE-score"; a missing key removes the bare prefix entry.
        PreferenceUtils webViewPreference = PreferenceUtils.getDefaultWebViewPreference(AppContextUtils.getApplicationContext());
        webViewPreference.remove("WEB_KEY_VALUE-" + params.optString("key"));
    }

    /**
     * 调用提示无网络的弹框，并接收点击事件
     *
     * @param activity 上下文
     * @param handler  JS的回调
     */
    public static void showNoNetworkDialog(Context activity, CompletionHandler handler) {
        // Once the dialog's click callback fires, the JS handler receives an empty JSON object
        // "{}" that carries no data.
        ServiceManager.getInstance().getMainService().showNoNetworkDialog(activity, () -> {
            handler.complete(new JSONObject().toString());
        });
    }

    /**
     * 记录注册数据
     *
     * @param params 键值对
     */
    public static void onEventRegister(JSONObject params) {
        // When the script omits these fields, registerWay falls back to 4 and isSuccess to false
        // before they go to PAPActionHelper.
        int registerWay = params.optInt("registerWay", 4);
        boolean isSuccess = params.optBoolean("isSuccess", false);
        PAPActionHelper.onEventRegister(registerWay, isSuccess);
    }

    /**
     * 震动
     *
     * @param params 键值对
     */
    public static void vibrate(JSONObject params) {
        // The duration defaults to 500 ms when absent, and devices without a vibrator are skipped
        // without error.
        int milliseconds = params.optInt("milliseconds", 500);
        Vibrator vibrator = (Vibrator) AppContextUtils.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * 读取缓存的值
     *
     * @param params 键值对
     */
    public static String getWebViewValue(JSONObject params) {
        String key = params.optString("key");
        // The script may pass its own fallback under "value"; without one, a missing entry reads
        // as the empty string.
        String value = params.optString("value", "");
        PreferenceUtils webViewPreference = PreferenceUtils.getDefaultWebViewPreference(AppContextUtils.getApplicationContext());
        // This is the same prefixed key that putWebViewValue writes, so key "level" reads
        // "WEB_KEY_VALUE-level".
        String valueCache = webViewPreference.getString(("WEB_KEY_VALUE-" + key), value);
        return valueCache;
    }

    /**
     * 弹toast
     *
     * @param params 键值对
     */
    public static void showToast(JSONObject params) {
        // Null params or empty text do nothing.
        if (params == null) {
            return;
        }

        final String text = params.optString("text");

        if (TextUtils.isEmpty(text)) {
            return;
        }

        // The toast and the tracking call are posted to the UI thread, so callers on any thread
        // can use this method.
        ThreadUtils.runInUIThread(()-> {
            ToastUtils2.makeText(AppContextUtils.getApplicationContext(), text, 0).show();
            SensorsDataAutoTrackHelper.trackTabHost(text);
        });
    }

    /**
     * 压缩json
     *
     * @param params 键值对
     */
    public static String compressJson(JSONObject params) {
        try {
            // The current time is added to the caller's own object, so params keeps a "timestamp"
            // field afterwards; the fallback string below also includes it when this put
            // succeeded.
            params.put("timestamp", System.currentTimeMillis());

            // The JSON text is encoded with the platform default charset and passed to
            // CompressUtils.compress with 3 as its second argument.
            byte[] bytes = CompressUtils.compress(params.toString().getBytes(), 3);
            // NO_WRAP keeps the Base64 output on a single line, so it goes back to the script as
            // one unbroken string.
            byte[] output = Base64.encode(bytes, Base64.NO_WRAP);
            return new String(output, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the uncompressed JSON text is returned, so callers get either Base64
            // or plain JSON and must tell the two apart.
            return params.toString();
        }
    }

    /**
     * 缓存键值对
     *
     * @param params 键值对
     */
    public static boolean putWebViewValue(JSONObject params) {
        String key = params.optString("key");
        // A missing key or value becomes an empty string, so an absent value stores "" rather than
        // removing the entry.
        String value = params.optString("value");
        PreferenceUtils webViewPreference = PreferenceUtils.getDefaultWebViewPreference(AppContextUtils.getApplicationContext());
        webViewPreference.putString("WEB_KEY_VALUE-" + key, value);
        // The script receives the boolean result of commitImmediate for this write.
        return webViewPreference.commitImmediate();
    }

    /**
     * 购买数据上报
     *
     * @param params 键值对
     */
    public static void onEventOrderWay(JSONObject params) {
        // When absent, orderWay defaults to 2, orderPrice to -1 and isSuccess to false.
        int mOrderWay = params.optInt("orderWay", 2);
        long orderPrice = params.optLong("orderPrice", -1L);
        boolean isSuccess = params.optBoolean("isSuccess", false);
        PAPActionHelper.onEventOrderWay(mOrderWay, orderPrice, isSuccess);
    }

    /**
     * 判断app是否安装
     *
     * @param params 键值对
     */
    public static boolean isAppInstalled(JSONObject params) {
        // Null params, or a missing or empty "pkgname", answer false without calling PackageUtils.
        if (params == null) {
            return false;
        }
        String pkgname = params.optString("pkgname");
        if (TextUtils.isEmpty(pkgname)) {
            return false;
        }
        return PackageUtils.isAppInstall(AppContextUtils.getApplicationContext(), pkgname);
    }

    /**
     * 调起外部浏览器
     *
     * @param params 键值对
     */
    public static void openBrowser(Context context, JSONObject params, final CompletionHandler handler) {
        String url = params.optString("url");
        JSONObject object = new JSONObject();
        try {
            boolean isOpened = CommonUtils.gotoBrowser(context, url);
            if (isOpened) {
                object.put("status", true);
            } else {
                object.put("status", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The handler is always completed, with {"status":true} or {"status":false}; if the put
        // throws, it completes with "{}" instead.
        handler.complete(object.toString());
    }

    /**
     * 获取用户信息
     */
    public static String getUserInfo() {
        // The account provider's user object is serialised with fastjson, so the JSON shape
        // follows that object's fields.
        return JSON.toJSONString(ServiceManager.getInstance().getAccountProvider().getUserInfo());
    }

    /**
     * 查询该包中已经下载好的App
     *
     * @param obj      键值对
     * @param callback 回调函数
     */
    public static void getDownloadedApks(JSONObject obj, final CompletionHandler callback) {
        JSONArray apkList = obj.optJSONArray("apkList");
        // Without an "apkList" array the method returns and the callback is never completed.
        if (apkList == null) {
            return;
        }
        final int count = apkList.length();

        // 放在子线程里面
        ThreadUtils.execute(() -> {
            try {
                    JSONArray downloadApkArray = new JSONArray();
                    for (int i = 0; i < count; i++) {
                        // A non-object entry throws here, which ends the whole scan without
                        // completing the callback.
                        JSONObject item = apkList.getJSONObject(i);

                        String apkUrl = item.optString("updateUrl", "");
                        // versionName falls back to the URL and appName to "default", the same
                        // fallbacks that downloadApk uses.
                        String versionName = item.optString("versionName", apkUrl);
                        String appName = item.optString("appName", "default");

                        File appDownloadCacheDir = UpdateFileProvider.getAppDownloadCacheDir(appName);
                        // listFiles returns null when the directory is missing or unreadable, and
                        // such an item is then skipped.
                        File[] files = appDownloadCacheDir.listFiles();

                        if (files == null) {
                            continue;
                        }

                        for (File file : files) {
                            // Only a regular file named after the normalised version name counts,
                            // and the first such match ends the scan of this directory whether or
                            // not it turns out to be a valid APK.
                            if (file.getName().equals(UpdateFileProvider.getNormalName(versionName)) && !file.isDirectory()) {
                                boolean installApk = PackageUtils.isApkFile(AppContextUtils.getApplicationContext(), file.getAbsolutePath());
                                if (!installApk) {
                                    break;
                                }
                                // The request item is echoed back unchanged and in input order,
                                // e.g. three requested apps with only the second cached give
                                // {"downloadedApk":[item2]}.
                                downloadApkArray.put(item);
                                break;
                            }
                        }
                    }

                    JSONObject result = new JSONObject();
                    result.put("downloadedApk", downloadApkArray);
                    callback.complete(result.toString());
                } catch (Exception e) {
                    // A failure is only logged, and the callback is not completed.
                    e.printStackTrace();
                }

        });
    }

    /**
     * 获取设备网络状态
     *
     * @return {
     * "state": "WIFI"
     * }
     */
    public static String getNetworkState() {
        String status = "";
        // A disconnected device or an unmapped network type gives {"state":""}; a connected Wi-Fi
        // gives {"state":"WIFI"}.
        if (NetworkUtils.isConnected()) {
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
            switch (networkType) {
                case NETWORK_ETHERNET:
                    status = "ETHERNET";
                    break;
                case NETWORK_WIFI:
                    status = "WIFI";
                    break;
                case NETWORK_4G:
                    status = "4G";
                    break;
                case NETWORK_3G:
                    status = "3G";
                    break;
                case NETWORK_2G:
                    status = "2G";
                    break;
                case NETWORK_UNKNOWN:
                    status = "UNKNOWN";
                    break;
                default:
                    status = "";
                    break;
            }
        } else {
            status = "";
        }

        JSONObject object = new JSONObject();
        try {
            object.put("state", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 跳转native页面
     */
    public static void navigate(JSONObject obj, NavCallback navCallback) {
        if (obj == null) {
            return;
        }

        // param holds a route URI string for ARouter, and closeSelf is false when absent.
        final String param = obj.optString("param");
        final boolean closeSelf = obj.optBoolean("closeSelf");

        if (TextUtils.isEmpty(param)) {
            return;
        }

        try {
            Postcard build = ARouter.getInstance().build(Uri.parse(param));
            // The caller's NavCallback receives navigation events only when closeSelf is set, with
            // a null context passed; otherwise navigation runs without a callback.
            if (closeSelf) {
                build.navigation(null, navCallback);
            } else {
                build.navigation();
            }


        } catch (Exception e) {
            // Unparseable URIs and routing errors are only logged.
            e.printStackTrace();
        }
    }

    /**
     * 显示加载等待
     */
    public static LoadingV2Dialog showLoading(Context context, LoadingV2Dialog loadingV2Dialog, JSONObject params) {
        // A dialog is created only when the caller has none. It needs an Activity, taken from the
        // context or else from the tracker's current one, and stays null if neither exists.
        if (loadingV2Dialog == null) {
            Activity activity = ActivityUtils.getActivityByContext(context);
            if (activity == null) {
                activity = ActivityTracker.getInstance().getCurrentActivity();
            }

            if (activity != null) {
                loadingV2Dialog = new LoadingV2Dialog(activity);
            }
        }

        if (loadingV2Dialog != null) {
            // Without params the dialog keeps its current image and cancelable state; with params,
            // a missing imageUrl becomes "" and cancelable defaults to false.
            if (params != null) {
                String url = params.optString("imageUrl", "");
                boolean cancelable = params.optBoolean("cancelable", false);
                loadingV2Dialog.setImageUrl(url);
                loadingV2Dialog.setCancelable(cancelable);
            }
            loadingV2Dialog.show();
        }
        // The caller must keep this instance, which may be null, and pass it back to later
        // showLoading calls and to dismissLoading.
        return loadingV2Dialog;
    }

    /**
     * 隐藏加载等待
     */
    public static void dismissLoading(LoadingV2Dialog loadingV2Dialog) {
        if (loadingV2Dialog != null) {
            loadingV2Dialog.dismiss();
        }
    }

    /**
     * 获取当前设备刘海高度
     * <p>
     * double -> 当前设备刘海的高度
     */
    public static double getNotchHeight(Activity activity) {
        // The notch size in pixels is converted to density-independent units before being returned
        // to the script.
        return DensityUtils.px2dip(ScreenUtils.sNotchHeight(activity));
    }

    /**
     * 开始下载
     */
    public static void startUpdate(JSONObject obj) {
        final boolean forced = obj.optBoolean("forced", false);
        final String updateUrl = obj.optString("updateUrl", "");
        // Without a versionName the current time in milliseconds is used, so each such call names
        // a distinct version.
        final String versionName = obj.optString("versionName", String.valueOf(System.currentTimeMillis()));

        of.Update downloadInfo = new of.Update();
        downloadInfo.setForced(forced);
        downloadInfo.setUpdateUrl(updateUrl);
        downloadInfo.setVersionName(versionName);

        DownloadBuilder downloadBuilder = DownloadBuilder.create();
        // Files are grouped under the host app's package name, unlike downloadApk, which uses the
        // requested app name.
        downloadBuilder.setFileCreator(new UpdateFileProvider(AppContextUtils.getApplicationContext().getPackageName()));
        // Only a non-forced update gets the notification download callback; a forced one launches
        // without a download notifier.
        if (!forced) {
            downloadBuilder.setDownloadNotifier(new WrappedCallbackFactory(UpdateNotificationHelper.createDownloadCallback(AppContextUtils.getApplicationContext())));
        }
        downloadBuilder.setInstallNotifier(new NotificationInstallCreator());
        downloadBuilder.setFileChecker(new ApkFileChecker());
        downloadBuilder.setDownloadWorker(new OkHttpFileDownloader());

        DownloadManager.getInstance().launchDownload(downloadInfo, downloadBuilder);
    }

    /**
     * 下载apk
     */
    public static void downloadApk(JSONObject obj, final CompletionHandler callback) {
        final String updateUrl = obj.optString("updateUrl", "");
        // versionName falls back to the URL and appName to "default", matching what
        // getDownloadedApks looks up.
        final String versionName = obj.optString("versionName", updateUrl);
        final String appName = obj.optString("appName", "default");

        // An empty updateUrl returns without starting a download or completing the callback.
        if (TextUtils.isEmpty(updateUrl)) {
            return;
        }

        of.Update downloadInfo = new of.Update();
        downloadInfo.setForced(false);
        downloadInfo.setUpdateUrl(updateUrl);
        downloadInfo.setVersionName(versionName);

        DownloadBuilder downloadBuilder = DownloadBuilder.create();
        downloadBuilder.setFileCreator(new UpdateFileProvider(appName));
        downloadBuilder.setFileChecker(new ApkFileChecker());
        downloadBuilder.setDownloadWorker(new OkHttpFileDownloader());
        // The JS callback is wrapped as the download notifier. Unlike startUpdate, this builder
        // sets no install notifier.
        downloadBuilder.setDownloadNotifier(new WrappedCallbackFactory(new HandlerCompletionListener(callback)));
        DownloadManager.getInstance().launchDownload(downloadInfo, downloadBuilder);
    }
}
