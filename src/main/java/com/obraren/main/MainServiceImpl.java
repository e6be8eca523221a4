/*
 * Implements the main module service. Most server calls go through one private post helper. It
 * merges the call's parameters into a common JSON body, builds the URL from a service name and
 * path, and queues a Volley POST whose result goes to the caller's listeners. Calls this app does
 * not support report a VolleyError straight to the error listener, and some report methods do
 * nothing. init must run before any request, since post reads the stored context.
 */
package com.obraren.main;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.blankj.utilcode.util.ActivityUtils;
import com.obraren.business.net.ApiHelper;
import com.obraren.business.router.main.IMainService;
import com.obraren.main.debug.DebugPanelLauncher;
import com.obraren.main.dialog.NoNetworkDialog;
import com.obraren.sceneadsdk.base.net.RequestQueueManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.CompleteCallback;
import callback.INoNetworkCallBack;
import debugconfig.DebugConfig;
import wechat.WithdrawAccount;

/**
 * 主模块服务：主应用的服务端请求与弹窗
 */
@Route(path = "/main/service/MainService")
public class MainServiceImpl implements IMainService {

    /**
     * Application context taken in init; it is kept instead of the caller's context so no activity
     * is held.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 带公共头的POST请求，methodPath为服务名，middle为接口路径
     */
    private void post(String methodPath, String middle, JSONObject data, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws JSONException {
        // Starts from the common body built by ApiHelper, then copies the keys of data over it; a
        // key with the same name replaces the common value.
        JSONObject body = ApiHelper.getPostDataWithPhead(context);
        if (data != null) {
            for (java.util.Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                body.put(key, data.get(key));
            }
        }
        // The URL depends on the interface path, the service name and the debug flag.
        String url = ApiHelper.getUrl(middle, methodPath, DebugConfig.isDebug());
        // The request is only queued here; the listeners are called later by the queue.
        RequestQueueManager.getRequeQueueRespondInAsyn(context).add(new JsonObjectRequest(Request.Method.POST, url, body, listener, errorListener));
    }

    @Override
    public void checkAppUpdate(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        post("callshow-account", "/api/sys/app/update", null, listener, errorListener);
    }

    @Override
    public void shieldConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        post("callshow-account", "/api/feature/shieldConfig", null, listener, errorListener);
    }

    @Override
    public void configPush(boolean flag, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        // true is sent as pushStatus 1, false as 0.
        post("callshow-account", "/api/user/updatePushStatus", new JSONObject().put("pushStatus", flag ? 1 : 0), listener, errorListener);
    }

    @Override
    public void getSystemConfig(JSONArray jsonArray, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        // The requested config keys are sent as the JSON array under "keys".
        post("callshow-account", "/api/sys/confList", new JSONObject().put("keys", jsonArray), listener, errorListener);
    }

    /**
     * 调试入口：点击打开调试面板
     */
    @Override
    public View debugModeView(Context context) {
        TextView view = new TextView(context);
        view.setText("调试");
        // Opens the panel from the activity behind the tapped view's context, not from the context
        // passed in.
        view.setOnClickListener(v -> DebugPanelLauncher.newInstance(ActivityUtils.getActivityByContext(v.getContext())));
        return view;
    }

    @Override
    public void getQiNiuConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        // Fails at once through the error listener without any request, so the caller gets the
        // error during this call.
        errorListener.onErrorResponse(new VolleyError("no qiniu config in this app"));
    }

    @Override
    public void uploadRewardVideoEcpm(double ecpm, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        // Reward video counts as ad type 1 in the shared ecpm upload.
        uploadAllAdEcpm(ecpm, 1, listener, errorListener);
    }

    @Override
    public void uploadAllAdEcpm(double ecpm, int adType, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        // Sends ecpm and adType as "ecpm" and "type" to the amuse-account service.
        post("amuse-account", "/api/watchAdVideo/adStat", new JSONObject().put("ecpm", ecpm).put("type", adType), listener, errorListener);
    }

    @Override
    public void uploadClipboardText(String toString, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        errorListener.onErrorResponse(new VolleyError("no clipboard upload in this app"));
    }

    /**
     * Left empty, so calling it has no effect.
     */
    @Override
    public void appStart() {
    }

    @Override
    public void appInfo() {
    }

    @Override
    public void appInfo(CompleteCallback completeAction) {
    }

    @Override
    public void appStartAndInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        // Fails at once through the error listener without any request.
        errorListener.onErrorResponse(new VolleyError("no app start report in this app"));
    }

    @Override
    public void setDeviceInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        post("callshow-account", "/api/user/middleGround/setDeviceInfo", null, listener, errorListener);
    }

    @Override
    public void showNoNetworkDialog(Context context, INoNetworkCallBack dialogListener) {
        // Shown with the context passed in, not with the stored application context.
        NoNetworkDialog.showNoNetworkDialog(context, dialogListener);
    }

    @Override
    public void withdrawBindWechat(WithdrawAccount account, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        errorListener.onErrorResponse(new VolleyError("no withdraw in this app"));
    }

    /**
     * Does nothing with the account.
     */
    @Override
    public void withdrawUpdateAccount(WithdrawAccount account) {
    }
}
