/*
 * Keeps a weak reference to the Activity most recently created or resumed, so the tracker never
 * keeps it alive. onDestroy clears it, and getCurrentActivity hides activities that are gone or
 * finishing.
 */
package com.obraren.business.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记录当前Activity：最后一个创建或resume的
 */
public class ActivityTracker {

    private static ActivityTracker instance;

    private WeakReference<Activity> currentActivity;

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public synchronized void onCreate(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public synchronized void onResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public synchronized void onDestroy(Activity activity) {
        // Clears only if the destroyed activity is still the current one, so if B is created after
        // A, A's later destroy leaves B tracked.
        if (currentActivity != null && currentActivity.get() == activity) {
            currentActivity = null;
        }
    }

    /**
     * 当前Activity；已销毁或正在结束时为null
     */
    public synchronized Activity getCurrentActivity() {
        Activity activity = currentActivity == null ? null : currentActivity.get();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }
}
