/*
 * Handles the sign_fuli type by relaunching through LaunchHelper as type scenesdk_sign. The
 * fastjson param is copied into an org.json object by serializing it to a string and parsing that
 * again.
 */
package com.obraren.business.scenead;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInPageJumpHandler implements PageJumpHandler {
    @Override
    public void jumpPage(Context context, LaunchParam params) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "scenesdk_sign");
            if (params.param != null) {
                jsonObject.put("param", new JSONObject(params.param.toJSONString()));
            }
            LaunchHelper.launch(context.getApplicationContext(), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
