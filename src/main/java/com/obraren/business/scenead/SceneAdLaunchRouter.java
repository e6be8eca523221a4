/*
 * Entry points for scene-ad page launches. jumpSignInSdk routes to the SceneADLaunch activity with
 * type scenesdk_sign and a param JSON holding start_from. It then records a Sensors Data
 * click_sign_in_entrance event with the same source. getLaunchHandle maps a parsed LaunchParam
 * type to its PageJumpHandler.
 */
package com.obraren.business.scenead;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.obraren.business.statistics.StatisticsConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneAdLaunchRouter {


    public static void jumpSignInSdk(String source){
        JSONObject param = new JSONObject();
        // A null source leaves start_from out, since org.json put with a null value removes the
        // key; the route still opens.
        try {
            param.put("start_from", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ARouter.getInstance().build("/business/scenead/SceneADLaunch")
                .withString("type", "scenesdk_sign")
                .withString("param", param.toString())
                .navigation();

        JSONObject properties = new JSONObject();
        try {
            properties.put(StatisticsConstants.SIGN_IN_ENTRANCE_SOURCE, source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("click_sign_in_entrance", properties);
    }


    /**
     * Returns null for a null param, a null type or any type other than sign_fuli, withdraw and
     * ownerJumpProtocol; a new handler is created on each call.
     */
    public PageJumpHandler getLaunchHandle(LaunchParam params) {
        if (params != null && (params.type != null)) {
            switch (params.type) {
                case "sign_fuli":
                    return new SignInPageJumpHandler();
                case "withdraw":
                        return new WithdrawPageJumpHandler();
                case "ownerJumpProtocol":
                    return new OwnerJumpProtocolHandler();
            }
        }
        return null;
    }
}
