/*
 * Sends user-property updates and tracked events as JSON POST requests through the BaseNetApi
 * request builder, all with the same Volley retry policy and the caller's success and error
 * listeners. profileSet and profileSetOnce post to the same user-property path and differ only in
 * an extra "create" flag. trackEvent posts to a separate data path and sends its properties
 * AES-encrypted when encryption succeeds. Each payload is logged in formatted form before sending,
 * and the class keeps no state of its own between calls.
 */
package com.obraren.sceneadsdk.sensorsdata;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetApi;
import com.obraren.sceneadsdk.base.utils.JsonFormatUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.AESUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策数据上传工具
 */
class SensorsDataUploader extends BaseNetApi {

    private static final String TAG = "SensorsDataUploadController";

    public SensorsDataUploader(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return "commerce_shence_service";
    }

    public void profileSet(JSONObject jsonObject, final Response.Listener<JSONObject> onSuccessCallback, Response.ErrorListener onErrorCallback) {

        final String url = getUrl("/api/common/uploadShenceUserProperty");

        JSONObject json = new JSONObject();
        try {
            json.put("params", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.logd(TAG, JsonFormatUtils.formatJson(json.toString()));
        // With Volley's DefaultRetryPolicy, this starts at a 2500 ms timeout and allows 3 retries,
        // and a multiplier of 1.0 doubles the timeout on each retry. One call can therefore make 4
        // attempts, timing out at 2500, 5000, 10000 and 20000 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500,
                3, 1.0F);

        requestBuilder()
                .Url(url)
                .Json(json)
                .retryPolicy(retryPolicy)
                .Success(onSuccessCallback)
                .Fail(onErrorCallback)
                .Method(Request.Method.POST)
                .build()
                .request();
    }

    public void profileSetOnce(JSONObject jsonObject, final Response.Listener<JSONObject> onSuccessCallback,
                               Response.ErrorListener onErrorCallback) {

        final String url = getUrl("/api/common/uploadShenceUserProperty");

        JSONObject json = new JSONObject();
        try {
            // This is the only difference from profileSet: the wrapper also carries create=true,
            // with the properties still nested under "params".
            json.put("create", true);
            json.put("params", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.logd(TAG, JsonFormatUtils.formatJson(json.toString()));

        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500,
                3, 1.0F);

        requestBuilder()
                .Url(url)
                .Json(json)
                .retryPolicy(retryPolicy)
                .Success(onSuccessCallback)
                .Fail(onErrorCallback)
                .Method(Request.Method.POST)
                .build()
                .request();
    }

    public void trackEvent(String eventName, JSONObject jsonObject, Response.Listener<JSONObject> onSuccessCallback,
                           Response.ErrorListener onErrorCallback) {

        final String url = getUrl("/api/common/uploadShenceData");

        JSONObject json = new JSONObject();

        try {
            json.put("eventName", eventName);
            // A null property object leaves the payload holding only eventName. Otherwise the
            // properties go only in encrypted form under "body", and flag=true marks that form.
            if (jsonObject != null) {
                json.put("body", AESUtils.encrypt(jsonObject.toString()));
                json.put("flag", true);
            }
        } catch (Exception e) {
            e.printStackTrace();

            // This is the fallback when encryption throws: the properties go unencrypted under
            // "params", so a request carries either body and flag or plain params.
            try {
                json.put("params", jsonObject);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }

        // For encrypted events this log shows the ciphertext, not the readable properties.
        LogUtils.logd(TAG, JsonFormatUtils.formatJson(json.toString()));
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500,
                3, 1.0F);

        requestBuilder()
                .Url(url)
                .Json(json)
                .retryPolicy(retryPolicy)
                .Success(onSuccessCallback)
                .Fail(onErrorCallback)
                .Method(Request.Method.POST)
                .build()
                .request();
    }
}
