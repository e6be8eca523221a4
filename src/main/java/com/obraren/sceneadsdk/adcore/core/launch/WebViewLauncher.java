/*
 * Launch-chain handler that opens param.htmlUrl with param.title through the shared web page route
 * when the type is webview.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.business.utils.RouteNavigator;

import org.json.JSONObject;

/**
 * webview：用通用网页打开 param.htmlUrl
 */
public class WebViewLauncher extends LaunchHandler {
    @Override
    public boolean doLaunchSelf(Context context, String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (!LaunchKeys.LaunchType.WEBVIEW.equals(jsonObject.optString("type"))) {
                return false;
            }
            JSONObject param = jsonObject.optJSONObject("param");
            String htmlUrl = param != null ? param.optString("htmlUrl") : null;
            // A missing param or an empty htmlUrl declines the content. A missing title is passed
            // as an empty string.
            if (TextUtils.isEmpty(htmlUrl)) {
                return false;
            }
            RouteNavigator.navigationCommonWebview(htmlUrl, param.optString("title"));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
