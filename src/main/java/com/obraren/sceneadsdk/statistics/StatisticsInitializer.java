package com.obraren.sceneadsdk.statistics;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计初始化：把SDK的标准参数注册为神策公共属性，之后的每个事件都带上
 */
public class StatisticsInitializer {

    private static volatile StatisticsInitializer instance;

    private final Context appContext;

    private StatisticsInitializer(Context context) {
        appContext = context.getApplicationContext();
    }

    public static StatisticsInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsInitializer.class) {
                if (instance == null) {
                    instance = new StatisticsInitializer(context);
                }
            }
        }
        return instance;
    }

    public void init() {
        IModuleSceneAdService service = ModuleService.getService(IModuleSceneAdService.class);
        JSONObject properties = new JSONObject();
        try {
            properties.put("prdid", service.getPrdId());
            properties.put("sdk_version_name", service.getSDKVersionName());
            properties.put("sdk_version_code", service.getSDKVersionCode());
            properties.put("package_name", appContext.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
    }
}
