/*
 * Routed activity with no UI of its own: it takes the type and param fields declared @Autowired,
 * rebuilds them into a JSON object, hands that to LaunchHelper, and finishes at once.
 */
package com.obraren.business.scenead;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obraren.business.activity.BaseActivity;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchHelper;

@Route(path = "/business/scenead/SceneADLaunch")
public class SenceAdLaunchActivity extends BaseActivity {

    @Autowired
    protected String type;
    @Autowired
    protected String param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        if (!TextUtils.isEmpty(param)) {
            // param is parsed back into an object so it nests as JSON rather than as a quoted
            // string; an empty param leaves the key out.
            jsonObject.put("param", JSON.parseObject(param));
        }
        // The launch goes through the Application context, so it does not depend on this activity,
        // which finishes on the next line.
        LaunchHelper.launch(getApplicationContext(), jsonObject.toString());
        finish();
    }

}
