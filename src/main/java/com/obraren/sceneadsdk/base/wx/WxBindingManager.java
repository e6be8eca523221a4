/*
 * Binds Wx user info to the account once per manager instance and turns every outcome into a
 * WxBindResult for the caller. A call first passes two local guards, null info and already bound,
 * before WxBindApi sends the request. The Volley callbacks then map the server JSON or the network
 * error into a result. The bound flag lives only in memory, so a new process or a second instance
 * made with the public constructor starts unbound.
 */
package com.obraren.sceneadsdk.base.wx;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.BaseApplicationProxy;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class WxBindingManager {

    private final WxBindApi api;

    /**
     * Set only after a reply with code 0; later calls are then refused with code -1 and send no
     * request.
     */
    private boolean bound;
    private static WxBindingManager instance;
    public WxBindingManager(Context context) {
        api = new WxBindApi(context);
        this.bound = false;
    }

    public static WxBindingManager getInstance(){
        // Created on first call with the application context from BaseApplicationProxy.
        if (instance == null) {
            instance = new WxBindingManager(BaseApplicationProxy.getContext());
        }
        return instance;
    }

    /**
     * 微信信息绑定到账号
     */
    public void bindWeChatInfoToAccount(WxUserInfo info, Response.Listener<WxBindResult> listener) {
        if (null == info) {
            if (null != listener) {
                WxBindResult result = new WxBindResult();
                result.setCode(-1);
                result.setMsg("接口请求参数为空");
                result.setSuccess(false);
                listener.onResponse(result);
            }
            return;
        }
        if (bound) {
            if (null != listener) {
                WxBindResult result = new WxBindResult();
                result.setCode(-1);
                result.setMsg("已经绑定过了，请勿重复绑定");
                result.setSuccess(false);
                listener.onResponse(result);
            }
            return;
        }
        api.bindWx(info.getIconUrl(), info.getNickName(), info.getOpenId(), info.getUnionId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.logi(null, "bindWeChatInfoToAccount response : " + response);
                // fastjson maps the reply onto WxBindResult. Only code 0 marks success and sets
                // bound, and the parsed object, even when null, goes to the listener unchanged.
                WxBindResult result = JSON.parseObject(response.toString(), WxBindResult.class);
                if (null != result && result.getCode() == 0) {
                    result.setSuccess(true);
                    bound = true;
                }
                if (null != listener) {
                    listener.onResponse(result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (null != listener) {
                    WxBindResult result = new WxBindResult();
                    result.setSuccess(false);
                    if (null != error.networkResponse) {
                        result.setCode(error.networkResponse.statusCode);
                    }
                    // A code still 0 here becomes -1, so a failure never reports the success code;
                    // an HTTP 500 keeps 500.
                    if (result.getCode() == 0) {
                        result.setCode(-1);
                    }
                    result.setMsg(error.getMessage());
                    listener.onResponse(result);
                }
                LogUtils.loge(null, "bindWeChatInfoToAccount fail : " + error.getMessage());
            }
        });
    }

    public boolean isWxBind() {
        return bound;
    }
}
