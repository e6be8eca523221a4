/*
 * The default onResp delegates to WxCallbackDefaults, passing this callback and the response.
 */
package com.obraren.sceneadsdk.base.beans.wx;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信SDK回调
 */
public interface IWxCallback {

    default void onResp(BaseResp resp) {
        WxCallbackDefaults.$default$onResp(this, resp);
    }
}
