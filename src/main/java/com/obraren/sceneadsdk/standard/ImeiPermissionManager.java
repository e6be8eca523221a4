/*
 * Decides whether phone-state access is available and reports the outcome to
 * DeviceActivateManager.deviceActivate. It passes 1 below API 23, when the permission is already
 * held, or when it is granted now, and 2 in every other case. Only API levels 23 to 28 without the
 * permission lead to a real READ_PHONE_STATE request. That request is throttled to one per 24
 * hours by a timestamp kept both in the singleton and in a preference store, so the window
 * survives process restarts. When a request is made, a statement activity is also opened 2 seconds
 * later, whatever the user answers.
 */
package com.obraren.sceneadsdk.standard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import prefs.PreferenceStore;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;

import thread.ThreadUtils;

import java.util.List;

/**
 * 标准化的权限申请，imei获取权限申请流程
 */
public class ImeiPermissionManager {

    private final static String TAG = "xm_StandardPermissions";

    /** 一天的毫秒值 */
    private final static int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /** 标准权限申请管理类实例 */
    private static volatile ImeiPermissionManager instance;

    /** 上次申请权限的时间 */
    private long lastRequestTime = 0;

    /**
     * 私有化构造方法
     */
    private ImeiPermissionManager() {
        PreferenceStore sp = new PreferenceStore(SceneAdSdk.getApplication(), "STANDARD_PERMISSIONS");
        // A value of 0 is treated below as never requested. The value is read once here, so later
        // writes to this preference from elsewhere are not seen.
        lastRequestTime = sp.getLong("IMEI_TITLE");
    }

    public static ImeiPermissionManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from building two instances. It relies
        // on the field being volatile.
        if (instance == null) {
            synchronized (ImeiPermissionManager.class) {
                if (instance == null) {
                    instance = new ImeiPermissionManager();
                }
            }
        }

        return instance;
    }

    /**
     * imei获取权限申请
     */
    public void requestImei(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.M) {//6.0以下不需要获取权限，默认获取
            LogUtils.loge(TAG, "6.0以下的设备，不需要获取权限，默认获取");
            DeviceActivateManager.getInstance().deviceActivate(1);
            return;
        }

        // API 29 and above report 2 without asking, so only levels 23 to 28 reach the checks
        // below.
        if (sdk >= Build.VERSION_CODES.Q) {//10.0及以上设备，不允许申请
            LogUtils.loge(TAG, "10.0设备，不允许申请设备标识权限");
            DeviceActivateManager.getInstance().deviceActivate(2);
            return;
        }

        //6.0及以上版本，申请权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            LogUtils.loge(TAG, "该应用已经获取了设备标会权限");
            DeviceActivateManager.getInstance().deviceActivate(1);
            return;
        }

        //未获取到权限
        if ((lastRequestTime != 0) && (System.currentTimeMillis() - lastRequestTime < ONE_DAY_MILLIS)) {//已经申请过权限
            //距离上次申请不到一天，不允许再次申请权限
            LogUtils.loge(TAG, "距离上次申请权限不到24小时");
            // For example, a request at time T followed by a call at T plus 3,600,000 ms gives a
            // gap below 86,400,000, so this reports 2 without asking. At T plus 86,400,000 or
            // later it asks again.
            DeviceActivateManager.getInstance().deviceActivate(2);
        } else {
            LogUtils.loge(TAG, "申请设备标识权限");
            // The time is saved before the dialog appears, so the 24-hour window starts at the ask
            // even if no callback ever arrives.
            saveRequestTime();

            //申请权限
            PermissionUtils.permission(Manifest.permission.READ_PHONE_STATE)
                    .rationale((activity, shouldRequest) -> {
                        // 再次申请权限
                        shouldRequest.again(true);
                    })
                    .callback(new PermissionUtils.FullCallback() {

                        //申请权限失败回调
                        @Override
                        public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {
                            LogUtils.loge(TAG, "申请权限失败");
                            // Both permanent and ordinary denials arrive here and report 2.
                            DeviceActivateManager.getInstance().deviceActivate(2);
                        }

                        //申请权限成功回调
                        @Override
                        public void onGranted(@NonNull List<String> granted) {
                            LogUtils.loge(TAG, "申请权限成功");
                            DeviceActivateManager.getInstance().deviceActivate(1);
                        }
                    }).theme(activity -> ScreenUtils.setFullScreen(activity))
                    .request();

           // This runs regardless of the permission result. FLAG_ACTIVITY_NEW_TASK is needed
           // because the given context may not be an Activity, and the lambda keeps that context
           // reachable for the 2000 ms delay.
           ThreadUtils.runInGlobalWorkThreadDelay(() ->  {
                //跳转到权限说明界面
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, PermissionStatementActivity.class);
                context.startActivity(intent);
            }, 2000);
        }
    }

    /**
     * 保存本次申请权限的时间
     */
    private void saveRequestTime() {
        // The in-memory field and the stored copy are updated together, so the throttle check
        // gives the same answer before and after a restart.
        lastRequestTime = System.currentTimeMillis();
        PreferenceStore sp = new PreferenceStore(SceneAdSdk.getApplication(), "STANDARD_PERMISSIONS");
        sp.putLong("IMEI_TITLE", lastRequestTime);
    }
}
