// Stand-in for the OPPO push SDK: registers with app key/secret when the OPPO push service app is installed.
package com.coloros.mcssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

import oppocallback.OppoPushCallback;

public class PushManager {

    private static final String[] PUSH_SERVICE_PACKAGES = {"com.coloros.mcs", "com.heytap.mcs"};

    /**
     * The push service's answer comes back after its round trip, taken here as half a second.
     */
    private static final long ANSWER_DELAY_MS = 500;

    private static PushManager instance;

    private Context context;
    private String appKey;
    private String appSecret;
    private OppoPushCallback callback;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public static boolean isSupportPush(Context context) {
        for (String packageName : PUSH_SERVICE_PACKAGES) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // next
            }
        }
        return false;
    }

    public void register(Context context, String appKey, String appSecret, OppoPushCallback callback) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.callback = callback;
        getRegister();
    }

    /**
     * Answers the last register call again, later on the main thread as the push service does: code 0
     * with the id, or -2 without key and secret.
     */
    public void getRegister() {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(this::answerRegister, ANSWER_DELAY_MS);
    }

    private void answerRegister() {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            callback.onRegister(-2, null);
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("oppo_push_client", Context.MODE_PRIVATE);
        String registerId = prefs.getString(appKey, null);
        if (registerId == null) {
            registerId = "oppo_" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(appKey, registerId).commit();
        }
        callback.onRegister(0, registerId);
    }
}
