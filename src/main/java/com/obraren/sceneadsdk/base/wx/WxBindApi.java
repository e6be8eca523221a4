/*
 * Sends a POST that binds Wx profile data (avatar URL, nickname, openId, unionId) to the account,
 * built on the second NetHelper host. The caller's listeners receive the JSON reply or the Volley
 * error directly.
 */
package com.obraren.sceneadsdk.base.wx;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.NetHelper;
import com.obraren.sceneadsdk.base.net.BaseNetApi;

import org.json.JSONObject;

/**
 * 绑定微信到货到账户
 */
public class WxBindApi extends BaseNetApi {

    //绑定微信
    private static final String BIND_WX_URL = "/api/account/bindWeixin";

    protected WxBindApi(Context context) {
        super(context);
    }

    /**
     * 绑定微信
     * @param headerImgUrl 头像地址
     * @param nickName 昵称
     * @param openId openId
     * @param unionId unionId
     * @param listener 成功结果
     * @param errorListener 失败
     */
    public void bindWx(String headerImgUrl, String nickName, String openId, String unionId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject json = new JSONObject();
        // A failing put is only printed; the request is still sent with whatever fields were added
        // before it.
        try {

            json.put("headImgUrl", headerImgUrl);
            json.put("nickName", nickName);
            json.put("openId", openId);
            json.put("unionId", unionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 1: POST
        requestBuilder().Url(getUrl(BIND_WX_URL)).Json(json)
                .Success(listener).Fail(errorListener).Method(1).build().request();
    }

    @Override
    protected String getUrl(String suffix, String domain) {
        // Every URL of this API is built from NetHelper.getHost2() with the given suffix and
        // domain.
        return NetHelper.getUrl(NetHelper.getHost2(), suffix, domain);
    }

    @Override
    protected String getFunName() {
        return "commerce_distributed_service";
    }
}
