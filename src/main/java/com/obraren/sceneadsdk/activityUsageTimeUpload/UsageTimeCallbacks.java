/*
 * Registered as activity lifecycle callbacks, it forwards the create, start and stop of every
 * activity to one UsageTimer. It also keeps a running count of started activities. Resume, pause,
 * save and destroy are ignored.
 */
package com.obraren.sceneadsdk.activityUsageTimeUpload;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 把界面生命周期交给{@link UsageTimer}，并数出当前已启动（在前台）的界面个数
 */
public class UsageTimeCallbacks implements Application.ActivityLifecycleCallbacks {

    private final UsageTimer usageTimer;
    /**
     * Count of activities between start and stop; two started and one stopped leaves 1.
     */
    private int startedCount;

    public UsageTimeCallbacks(String activityClassName) {
        usageTimer = new UsageTimer(activityClassName);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        usageTimer.onActivityCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Incremented before the call, so the timer receives a count that includes this activity.
        startedCount++;
        usageTimer.onActivityStarted(activity, startedCount);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decremented first, so the timer sees 0 once the last started activity stops.
        startedCount--;
        usageTimer.onActivityStopped(activity, startedCount);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
