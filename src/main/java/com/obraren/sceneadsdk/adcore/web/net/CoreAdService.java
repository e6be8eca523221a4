/*
 * Network controller built on BaseNetApi that posts a reward request and reports its own service
 * name through getFunName.
 */
package com.obraren.sceneadsdk.adcore.web.net;

import android.content.Context;

import com.obraren.sceneadsdk.base.net.BaseNetApi;
import com.obraren.sceneadsdk.base.net.ModelResponse;
import com.obraren.sceneadsdk.base.net.NetCallbacks;

public class CoreAdService extends BaseNetApi {

    public CoreAdService(Context context) {
        super(context);
    }

    public void requestReward(NetCallbacks.Callback<ModelResponse.Result<Award>> callback) {
        // Posts to the reward path under this service's tag, with Award.class as the result type
        // handed to the callback.
        post(getTag(), "/api/adStimulate", Award.class, null, callback);
    }

    @Override
    protected String getFunName() {
        // Service name this controller reports to BaseNetApi.
        return "scenead_core_service";
    }
}
