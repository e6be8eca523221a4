/*
 * Sends the app to screens through ARouter. URL strings are parsed into Uris and routed with a
 * callback whose onLost reports the failed URL to Sensors analytics in release builds. Any
 * exception thrown while routing becomes a toast on the UI thread, carrying the exception text in
 * debug builds and a fixed message otherwise. The path-based helpers open the common web view or
 * return a fragment without that handling.
 */
package com.obraren.business.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.obraren.base.utils.ToastUtils2;

import debugconfig.DebugConfig;

import thread.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteNavigator {

    /**
     * Tracks an error_collect event with the URL and an error type. It is skipped in debug builds
     * and when the postcard has no Uri, and a JSON failure is only printed.
     */
    private static void reportRouteError(Postcard postcard){
        Uri uri = postcard.getUri();
        if (!DebugConfig.isDebug() && uri != null) {
            try{
                JSONObject json = new JSONObject();
                json.put("$url", uri.toString());
                json.put("error_type", "路由跳转失败");
                SensorsDataAPI.sharedInstance().track("error_collect", json);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 路由跳转
     */
    public static void navigation(String url, final Context context) {
        if (DebugConfig.isDebug()) {
            Log.i("cjm", url + "");
        }
        // A null or empty URL is ignored without any toast or report.
        if (TextUtils.isEmpty(url) == true) {
            return;
        }

        try {
            // onLost fires when no route matches the Uri; nothing is done on arrival.
            ARouter.getInstance().build(Uri.parse(url)).navigation(context, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {

                }

                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    reportRouteError(postcard);
                }

            });
        } catch (final Exception e) {
            e.printStackTrace();
            if (DebugConfig.isDebug()) {
                // Posting to the UI thread lets the toast show even when navigation was called
                // from another thread.
                ThreadUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.showSingleToast(context, e.getMessage());
                    }
                });
            } else {
                ThreadUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.showSingleToast(context, "跳转出错");
                    }
                });
            }
        }
    }

    /**
     * Opens the common web view with title and htmlUrl extras. There is no callback or try block,
     * so lost routes are not reported and exceptions reach the caller.
     */
    public static void navigationCommonWebview(String htmlUrl, String title) {
        ARouter.getInstance()
                .build("/web/CommonWebViewActivity")
                .withString("title", title)
                .withString("htmlUrl", htmlUrl)
                .navigation();
    }

    public static Fragment navigationFragment(String path) {
        // The cast gives null when ARouter returns null, and throws ClassCastException when the
        // path resolves to something that is not an androidx Fragment.
        return (Fragment) ARouter.getInstance().build(path).navigation();
    }

    /**
     * 路由跳转
     */
    public static void navigation(String url, final Activity activity, int enterAnim, int exitAnim) {
        if (DebugConfig.isDebug()) {
            Log.i("cjm", url + "");
        }
        if (TextUtils.isEmpty(url) == true) {
            return;
        }

        try {
            // Same flow as the Context overload, plus withTransition so the given enter and exit
            // animations play on the activity.
            ARouter.getInstance().build(Uri.parse(url)).withTransition(enterAnim, exitAnim).
                    navigation(activity, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {

                }

                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    reportRouteError(postcard);
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            // Toasts here use the application context rather than the activity.
            final Context context = activity.getApplicationContext();
            if (DebugConfig.isDebug()) {
                ThreadUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.showSingleToast(context, e.getMessage());
                    }
                });
            } else {
                ThreadUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.showSingleToast(context, "跳转出错");
                    }
                });
            }
        }
    }
}
