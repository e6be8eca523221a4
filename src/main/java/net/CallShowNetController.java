/*
 * Reports the device's push id to the call-show account service. A single shared instance is
 * created on first getInstance, built with the first Context passed in. destory releases it
 * through the base class's destroy and clears the field, so a later getInstance builds a fresh
 * one. updateCallShowPush adds the push type and id to the common request data and queues a POST.
 */
package net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obraren.business.net.ApiHelper;
import com.obraren.business.net.BaseRequester;

import org.json.JSONException;
import org.json.JSONObject;

import debugconfig.DebugConfig;

/**
 * 来电秀用户接口：上报推送id
 */
public class CallShowNetController extends BaseRequester {

    private static CallShowNetController instance;

    private CallShowNetController(Context context) {
        super(context);
    }

    /**
     * Later calls ignore their context and return the instance built with the first one.
     */
    public static synchronized CallShowNetController getInstance(Context context) {
        if (instance == null) {
            instance = new CallShowNetController(context);
        }
        return instance;
    }

    public static synchronized void destory() {
        if (instance != null) {
            // Clearing the field after destroy makes the next getInstance build a new instance.
            instance.destroy();
            instance = null;
        }
    }

    @Override
    protected String getUrl() {
        return ApiHelper.getUrl("/api/user/updatePushId", "callshow-account", DebugConfig.isDebug());
    }

    /**
     * 上报推送id，type为推送类型（1个推 2小米 3华为 5oppo 6vivo）
     */
    public void updateCallShowPush(int type, String pushId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws JSONException {
        JSONObject data = ApiHelper.getCallshowDataWithPhead(context);
        // A JSONException from these puts reaches the caller, and then nothing is queued.
        data.put("pushType", type);
        data.put("pushId", pushId);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, getRequestUrl(), data, listener, errorListener);
        requestQueue.add(request);
    }
}
