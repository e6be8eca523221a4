/*
 * Configures the infoc reporting client during initCmGameSdk. init turns caching off, builds a
 * fixed set of common values from device, app and SDK data, and picks the report URL from the
 * app's debuggable flag. It then loads the field format from the kfmt raw resource. Only after
 * that does it call InfocClient.init with those values, a CommonInfo for the same context and a
 * public table name.
 */
package com.cmcm.cmgame;

import android.app.Application;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;

import com.cmcm.cmgame.utils.AppUtils;
import com.cmcm.cmgame.utils.DeviceUtils;
import com.cmcm.cmgame.utils.SdkGlobals;

class InfocInitializer {
    private static ContentValues buildCommonValues(Application context) {
        ContentValues values = new ContentValues();

        values.put("xaid", DeviceUtils.getXaid(context));
        values.put("", AppUtils.getVersionCode(context));

        values.put("", SdkGlobals.getConfigKey());
        values.put("", 0);
        values.put("", 0);

        values.put("brand", DeviceUtils.getBrand());
        values.put("model", DeviceUtils.getModel());
        values.put("api_level", DeviceUtils.getApiLevel());

        DeviceUtils.BluetoothInfo blueToothInfo = DeviceUtils.getBluetoothInfo();

        // A null mac alone becomes an empty string. When the name is null, the mac is stored in
        // its place, and that mac may itself be null.
        String mac = blueToothInfo.getMac();
        if (mac == null) {
            values.put("", "");
        } else {
            values.put("", mac);
        }

        String name = blueToothInfo.getName();
        if (name == null) {
            values.put("", mac);
        } else {
            values.put("", name);
        }

        values.put("", SdkGlobals.getBuildId());
        values.put("", CmGameSdk.getVersion());

        values.put("accountid", 0);
        values.put("uptime", 1000);

        try {
            values.put("imei", "");
            values.put("mac", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }


    /**
     * 初始化infoc
     */
    public static void init(Application context) {

        // Set before InfocClient.init so the client starts with caching disabled.
        infoc.InfocClient.setCacheEnabled(false);

        ContentValues values = buildCommonValues(context);

        com.cm.base.infoc.bean.CommonInfo cinfo = new com.cm.base.infoc.bean.CommonInfo(context);

        //用于指定上报地址；调试包跟随小游戏的服务器地址（调试设置的地址）
        boolean debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        infoc.InfocClient.setReportUrl(debug ? SdkGlobals.getAppHost() : "https://report.example");
        infoc.InfocClient.setFormatStream(context.getResources().openRawResource(R.raw.kfmt));

        infoc.InfocClient.init(context, "gamemoneysdk_public", values, 394, cinfo);
    }

}
