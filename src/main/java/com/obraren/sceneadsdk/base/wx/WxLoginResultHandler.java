/*
 * Forwards Wx login outcomes to a dsbridge CompletionHandler as WxBindResult strings serialized
 * with fastjson. A failure is reported at once with code -1 and the reason. A success first runs
 * the account bind through the WxBindingManager singleton and then completes with its result.
 */
package com.obraren.sceneadsdk.base.wx;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import wendu.dsbridge.CompletionHandler;

public class WxLoginResultHandler implements WxLoginCallback {

    private final CompletionHandler callback;

    public WxLoginResultHandler(CompletionHandler callback) {
        this.callback = callback;
    }

    @Override
    public void onLoginFail(String reason) {
        LogUtils.loge(null, "wx login fail : " + reason);
        if (callback != null) {
            WxBindResult result = new WxBindResult();
            result.setSuccess(false);
            result.setCode(-1);
            result.setMsg(reason);
            result.setData(null);
            callback.complete(JSON.toJSONString(result));
        }
    }

    @Override
    public void onLoginSuccess(WxUserInfo userInfo) {
        IModuleSceneAdService service = ModuleService.getService(IModuleSceneAdService.class);
        // Binding runs only when the module service has a Wx login callback and user info is
        // present; otherwise the handler is never completed.
        if (service.getWxLoginCallback() != null && null != userInfo) {
            WxBindingManager.getInstance().bindWeChatInfoToAccount(userInfo, new Response.Listener<WxBindResult>() {
                @Override
                public void onResponse(WxBindResult response) {
                    if (null != callback) {
                        callback.complete(JSON.toJSONString(response));
                    }
                }
            });
        }
    }
}
