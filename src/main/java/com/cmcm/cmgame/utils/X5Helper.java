package com.cmcm.cmgame.utils;

import android.app.Application;
import android.util.Log;

public class X5Helper {
    /**
     * The Tencent X5 (TBS) web core is not part of this app, so the system WebView is used.
     */
    public static boolean initX5(Application application) {
        Log.i("gamesdk_X5", "x5 core not present, using the system WebView");
        return false;
    }
}
