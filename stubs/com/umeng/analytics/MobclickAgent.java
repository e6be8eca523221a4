// Stand-in for the Umeng analytics SDK: page starts and ends are written to the log instead of being sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onPageStart(String viewName) {
        Log.i("MobclickAgent", "onPageStart " + viewName);
    }

    public static void onPageEnd(String viewName) {
        Log.i("MobclickAgent", "onPageEnd " + viewName);
    }

    public static void onKillProcess(Context context) {
        Log.i("MobclickAgent", "onKillProcess " + context.getPackageName());
    }
}
