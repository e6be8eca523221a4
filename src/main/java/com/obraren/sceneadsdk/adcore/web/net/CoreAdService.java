package com.obraren.sceneadsdk.adcore.web.net;

import listener.ResponseListener;

import response.CommonResponse;

import android.content.Context;

import com.obraren.sceneadsdk.base.net.BaseNetController;

/**
 * Reward requests go through the base post() with tag from getTag(), result type Award and no
 * request body.
 */
public class CoreAdService extends BaseNetController {

    public CoreAdService(Context context) {
        super(context);
    }

    public void requestReward(ResponseListener<CommonResponse<Award>> callback) {
        post(getTag(), "/api/adStimulate", Award.class, null, callback);
    }

    @Override
    protected String getFunName() {
        // Service name this controller reports to BaseNetController.
        return "scenead_core_service";
    }
}
