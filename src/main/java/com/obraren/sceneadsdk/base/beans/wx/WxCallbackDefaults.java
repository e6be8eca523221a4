/*
 * Static no-op default for IWxCallback's onResp, taking the callback as its first argument.
 */
package com.obraren.sceneadsdk.base.beans.wx;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * {@link IWxCallback} 的默认实现
 *
 */
public final class WxCallbackDefaults {

    public static void $default$onResp(IWxCallback callback, BaseResp resp) {
        //  空白方法
    }

}
