/*
 * Callback for an ad position config request: it receives either the loaded config or an error
 * code and message.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

public interface AdConfigCallback {

    void onGetConfigSuccess(PositionConfigBean positionConfigBean);

    void onGetConfigFail(int errCode, String errMsg);
}
