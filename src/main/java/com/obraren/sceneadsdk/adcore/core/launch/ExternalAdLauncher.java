/*
 * Launch-chain handler that opens param.url in another app through an ACTION_VIEW intent when the
 * type is external.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.device.ActivityUtils;

import org.json.JSONObject;

/**
 * external：用外部浏览器打开 param.url
 */
public class ExternalAdLauncher extends LaunchHandler {
    @Override
    public boolean doLaunchSelf(Context context, String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (!LaunchKeys.LaunchType.EXTERNAL_AD.equals(jsonObject.optString("type"))) {
                return false;
            }
            JSONObject param = jsonObject.optJSONObject("param");
            String url = param != null ? param.optString("url") : null;
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the start work from a non-Activity context such as the Application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The handled result is whatever startActivitySafely returns, so a failed start lets
            // the next handler run.
            return ActivityUtils.startActivitySafely(context, intent);
        } catch (Exception e) {
            return false;
        }
    }
}
