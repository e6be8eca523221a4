/*
 * Adds the entrance and source of a SceneAdPath to outgoing data, either as URL query parameters
 * or as fields inside the "param" object of a launch JSON response. Both methods write the keys
 * activityEntrance and activityId, the latter filled from getActivitySource.
 */
package com.obraren.sceneadsdk.statistics;

import android.net.Uri;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告ActPath工具类
 */

public class SceneAdPathInserter {

    /**
     * 向url添加广告path参数
     *
     * @param url  url
     * @param path 公共参数
     * @return 插入广告参数之后的url
     */
    public static String insertAdPathToUrl(String url, SceneAdPath path) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // appendQueryParameter adds rather than replaces, so existing parameters of the same name
        // stay. For example, page?b=1 becomes page?b=1&activityEntrance=E&activityId=S, with the
        // values encoded.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("activityEntrance", path.getActivityEntrance());
        builder.appendQueryParameter("activityId", path.getActivitySource());
        return builder.toString();
    }

    /**
     * 向launch接口返回的json的param字段添加广告path
     *
     * @param jsonResponse launch返回的json
     * @param path 公共参数
     * @return 插入广告参数后的json，解析失败时返回原json
     */
    public static String insertAdPathToLaunchJson(String jsonResponse, SceneAdPath path) {
        try {
            JSONObject responseJson = new JSONObject(jsonResponse);

            JSONObject jsonParam = null;
            if (responseJson.has("param")) {
                jsonParam = responseJson.optJSONObject("param");
            }

            // optJSONObject gives null when param is missing or is not an object, as in
            // {"param":"x"}, so such a value is replaced by a new object. An existing object keeps
            // its other keys.
            if (jsonParam == null) {
                jsonParam = new JSONObject();
            }
            jsonParam.put("activityEntrance", path.getActivityEntrance());
            jsonParam.put("activityId", path.getActivitySource());

            responseJson.put("param", jsonParam);
            return responseJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is reached when the response cannot be parsed as JSON; the input is returned
        // unchanged.
        return jsonResponse;
    }

}
