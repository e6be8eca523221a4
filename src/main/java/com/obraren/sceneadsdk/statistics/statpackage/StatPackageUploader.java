package com.obraren.sceneadsdk.statistics.statpackage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.obraren.sceneadsdk.sensorsdata.NaturalReport;
import com.obraren.sceneadsdk.statistics.StatisticsConstants;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计包上传：收集已安装的非系统应用包名，作为用户属性上传，每天最多一次
 */
public class StatPackageUploader {

    private static final String SP_NAME = "scenesdk_stat_package";

    private static volatile StatPackageUploader instance;

    private final Context appContext;

    private StatPackageUploader(Context context) {
        appContext = context.getApplicationContext();
    }

    public static StatPackageUploader getInstance(Context context) {
        if (instance == null) {
            synchronized (StatPackageUploader.class) {
                if (instance == null) {
                    instance = new StatPackageUploader(context);
                }
            }
        }
        return instance;
    }

    /**
     * Skipped when an upload already happened on the current calendar day.
     */
    public void upload() {
        SharedPreferences sp = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (isSameDay(sp.getLong(StatisticsConstants.StatPackage.STAT_PACKAGE_UPLOAD_TIME, 0), now)) {
            return;
        }

        JSONArray packages = new JSONArray();
        List<PackageInfo> installed = appContext.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : installed) {
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            packages.put(info.packageName);
        }

        sp.edit().putLong(StatisticsConstants.StatPackage.STAT_PACKAGE_UPLOAD_TIME, now).apply();

        JSONObject properties = new JSONObject();
        try {
            properties.put(StatisticsConstants.StatPackage.STAT_PACKAGE_DATA, packages);
            properties.put(StatisticsConstants.StatPackage.STAT_PACKAGE_GET_TIME, now);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NaturalReport.getInstance().profileSet(appContext, properties);
    }

    private boolean isSameDay(long time, long now) {
        if (time <= 0) {
            return false;
        }
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(now);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
