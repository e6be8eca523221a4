/*
 * Builds the two account requests with the shared BaseNetApi request builder: a GET that checks
 * the account's deregistration status and a POST that restores it. Both URLs come from getUrl
 * under the same service name, and the caller's listeners are passed straight through.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetApi;

import org.json.JSONObject;

public class AccountNetController extends BaseNetApi {
    private final String tag = AccountNetController.class.getSimpleName();

    protected AccountNetController(Context context) {
        super(context);
    }

    protected void checkStatus(Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        // AccountController reads status, isCanCancel and applyCancelTime from this response's
        // JSON.
        String url = getUrl("commerce_common_service", "/api/account/checkStatus");
        // 0: GET
        requestBuilder().Url(url).Success(success).Fail(fail).Method(0).build().request();
    }

    protected void restoreAccount(Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        String url = getUrl("commerce_common_service", "/api/account/restoreAccount");
        // 1: POST
        requestBuilder().Url(url).Success(success).Fail(fail).Method(1).build().request();
    }

    @Override
    protected String getFunName() {
        return "scenead_core_service";
    }
}
