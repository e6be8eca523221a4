// Stand-in for the Umeng common SDK: keeps the pre-init settings (app key, channel, log switch) it is given; sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private static boolean sLogEnabled;
    private static String sAppKey;
    private static String sChannel;
    private static boolean sPreInited;

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
        sAppKey = appKey;
        sChannel = channel;
        sPreInited = true;
    }
}
