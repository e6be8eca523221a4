/*
 * Main-module service contract looked up through ARouter as an IProvider. Most methods start a
 * network request whose JSONObject result goes to a Volley Response.Listener and whose failure
 * goes to a Response.ErrorListener. They also declare throws Exception, so callers must catch
 * checked failures as well as handle the error listener. The requests cover update checks, shield
 * and system config, push settings, Qiniu config, eCPM and clipboard uploads, app start and device
 * reporting, and WeChat withdrawal binding. Two UI helpers build a debug output view and show a
 * no-network dialog.
 */
package com.obraren.business.router.main;

import callback.CompleteCallback;
import callback.INoNetworkCallBack;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.android.volley.Response;

import wechat.WithdrawAccount;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IMainService extends IProvider {
    void checkAppUpdate(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception;

    void shieldConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception;

    void configPush(boolean flag, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception;

    /**
     * The JSONArray is passed through as the set of config entries to request.
     */
    void getSystemConfig(JSONArray jsonArray, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception;

    /**
     * 获取debug模式下的输出view
     */
    View debugModeView(Context context);

    void getQiNiuConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception;

    void uploadRewardVideoEcpm(double ecpm, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception;

    /**
     * Unlike uploadRewardVideoEcpm, this form carries an adType alongside the eCPM value.
     */
    void uploadAllAdEcpm(double ecpm, int adType, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception;

    /**
     * The parameter named toString carries the clipboard text itself.
     */
    void uploadClipboardText(String toString, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception;

    /**
     * appStart and appInfo take no listener and report nothing back, while appStartAndInfo returns
     * its result through Volley listeners.
     */
    void appStart();

    void appInfo();

    /**
     * Same as appInfo() but takes a CompleteCallback for the caller's follow-up.
     */
    void appInfo(CompleteCallback completeAction);

    void appStartAndInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception;

    void setDeviceInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception;

    void showNoNetworkDialog(Context context, INoNetworkCallBack dialogListener);

    void withdrawBindWechat(WithdrawAccount account, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception;

    /**
     * Unlike withdrawBindWechat, this takes only the account, with no listener, and returns
     * nothing to the caller.
     */
    void withdrawUpdateAccount(WithdrawAccount account);

}
