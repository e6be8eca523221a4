/*
 * Collects device and app attributes for the common report fields and caches them as
 * ContentValues. toContentValues builds the map from the getters on its first call; most getters
 * read DeviceInfo through the stored Context. Later calls return the same instance until
 * clearCache drops it, and DataParseHandler.init clears it before reading so the values are
 * rebuilt. Uptime and session id are left out of the cached map; DataParseHandler stamps them per
 * packet when common fields are enabled.
 */
package com.cm.base.infoc.bean;

import android.content.ContentValues;
import android.content.Context;

import java.util.TimeZone;

import infocutil.DeviceInfo;

public class CommonInfo {
    private Context context;
    private ContentValues contentValues;
    private String channel;
    private String uid;

    public CommonInfo(Context context) {
        this.context = context;
    }

    public String getCmid() {
        return "";
    }


    public String getXaid() {
        return DeviceInfo.getXaid(context);
    }


    public short getScreenWidth() {
        return DeviceInfo.getScreenWidth(context);
    }


    public short getApiLevel() {
        return (short) DeviceInfo.getApiLevel();
    }


    public short getScreenHeight() {
        return DeviceInfo.getScreenHeight(context);
    }


    public int getAppVersion() {
        return DeviceInfo.getAppVersion(context);
    }


    public String getPackageName() {
        return context.getPackageName();
    }


    public String getSdkVersion() {
        return infoc.InfocClient.getSdkVersion();
    }


    public String getOsVersion() {
        return DeviceInfo.getOsVersion();
    }


    public String getBrand() {
        return DeviceInfo.getBrand();
    }


    public String getModel() {
        return DeviceInfo.getModel();
    }


    public byte getPlatformType() {
        return 1;
    }


    public String getChannel() {
        return this.channel;
    }


    public String getLanguage() {
        return DeviceInfo.getLanguage(context);
    }

    public String getUid() {
        return uid;
    }


    /**
     * Whole seconds since the epoch, computed fresh on each call.
     */
    public int getUptime() {
        return (int) (System.currentTimeMillis() / 1000);
    }


    public String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Reads the live session id from ReportClient on every call instead of keeping a copy.
     */
    public String getSessionId() {
        return com.cm.base.infoc.base.ReportClient.getInstance().sessionId;
    }

    public void clearCache() {
        contentValues = null;
    }

    /**
     * Returns the shared cached map, so changes a caller makes to it last until clearCache is
     * called.
     */
    public ContentValues toContentValues() {
        if (contentValues == null) {
            contentValues = new ContentValues();
            contentValues.put("_cmid", getCmid());
            contentValues.put("_xaid", getXaid());
            contentValues.put("", getScreenWidth());
            contentValues.put("", getScreenHeight());
            contentValues.put("_version_sdk", getSdkVersion());
            contentValues.put("_version_app", getAppVersion());
            contentValues.put("_channel", getChannel());
            contentValues.put("_language", getLanguage());
            contentValues.put("_brand", getBrand());
            contentValues.put("_model", getModel());
            contentValues.put("_timezone", getTimezone());
            contentValues.put("_package", getPackageName());
            contentValues.put("_osver", getOsVersion());
            contentValues.put("", getPlatformType());
            contentValues.put("_api_level", getApiLevel());
            contentValues.put("_uid", getUid());
        }
        return contentValues;
    }
}
