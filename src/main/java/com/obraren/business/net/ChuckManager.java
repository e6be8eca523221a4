/*
 * A process-wide holder for one Chuck HTTP inspection interceptor, with its notification switch
 * stored in the default shared preferences under SHOW_NOTIFICATION. The first getInstance call
 * creates the interceptor and applies the stored setting, which defaults to false.
 * showNotification writes the preference at once and updates the live interceptor, and
 * isShowNotification rereads the preference.
 */
package com.obraren.business.net;

import android.annotation.SuppressLint;
import android.content.Context;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.obraren.business.utils.AppContextUtils;
import com.obraren.business.utils.PreferenceUtils;

public class ChuckManager {

    private static final String KEY_SHOW_NOTIFICATION = "SHOW_NOTIFICATION";

    private ChuckInterceptor interceptor;

    @SuppressLint("StaticFieldLeak")
    private static volatile ChuckManager instance;

    private ChuckManager(Context context) {
        interceptor = new ChuckInterceptor(context);
        interceptor.showNotification(PreferenceUtils.getSingleDefaultSharedPreference(AppContextUtils.getApplicationContext()).getBoolean(KEY_SHOW_NOTIFICATION, false));
    }

    public static ChuckManager getInstance(Context context) {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and only the first caller's context is used, as its application context.
        if (instance == null) {
            synchronized (ChuckManager.class) {
                if (instance == null) {
                    instance = new ChuckManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public ChuckInterceptor chuckInterceptor() {
        return interceptor;
    }

    public boolean isShowNotification() {
        return PreferenceUtils.getSingleDefaultSharedPreference(AppContextUtils.getApplicationContext()).getBoolean(KEY_SHOW_NOTIFICATION, false);
    }

    public void showNotification(boolean show) {
        PreferenceUtils sharedPreference = PreferenceUtils.getSingleDefaultSharedPreference(AppContextUtils.getApplicationContext());
        sharedPreference.putBoolean(KEY_SHOW_NOTIFICATION, show);
        sharedPreference.commitImmediate();

        interceptor.showNotification(show);
    }
}
