/*
 * Launch-chain handler that starts an app download through AdDownloader when the content type is
 * commonad_download.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.AdDownloader;

import org.json.JSONObject;

/**
 * commonad_download：下载 param.downloadUrl 的应用，完成后提示安装
 */
public class CommonAdDownloadLauncher extends LaunchHandler {
    @Override
    public boolean doLaunchSelf(Context context, String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (!LaunchKeys.LaunchType.COMMONAD_DOWNLOAD.equals(jsonObject.optString("type"))) {
                return false;
            }
            JSONObject param = jsonObject.optJSONObject("param");
            String url = param != null ? param.optString("downloadUrl") : null;
            // A missing param or an empty downloadUrl declines the content. Past this check param
            // is non-null, because a null param gives a null url.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // When absent, appName defaults to an empty string and needNotify defaults to false.
            AdDownloader.getIns(context).download(url, param.optString("appName"), param.optBoolean("needNotify"));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
