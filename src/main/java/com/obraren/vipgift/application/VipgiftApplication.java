/*
 * Sets up the application process: onCreate hides the hidden-API warning on Android P and later,
 * publishes the build config, picks a MainAppProxy for the main process or a BaseAppProxy
 * otherwise, and runs it. A lifecycle callback counts started activities in mCount to track
 * foreground state, the last stop time and whether a start ad should be shown when the app comes
 * back. The static flag and stop time are read through isBackground and getLastStopTime and are
 * also copied to BannerDialogConfig.
 */
package com.obraren.vipgift.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.obraren.base.utils.ProcessUtils;
import com.obraren.business.statistics.TimeStatistics;
import com.obraren.business.utils.LogUtils;
import com.obraren.business.utils.ActivityTracker;
import com.obraren.vipgift.router.AppBuildConfigImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

import events.ShowStartAdEvent;
import thread.ThreadUtils;

public class VipgiftApplication extends MultiDexApplication {
    /**
     * Number of activities started and not yet stopped; 0 means no activity of the app is visible.
     */
    private int mCount;

    private static boolean bIsForeground = false;


    private static long mLastStopTime;

    private long mStartTime = System.currentTimeMillis();

    /**
     * Set only by mShowStartRunnable and cleared as soon as a ShowStartAdEvent is posted.
     */
    private boolean mNeedShowStart;

    /**
     * Posted 10 seconds after the last activity stops (non-natural channels only); if the app
     * returns sooner, onActivityResumed removes it and the flag is never set.
     */
    private Runnable mShowStartRunnable = new Runnable() {
        @Override
        public void run() {
            mNeedShowStart = true;
        }
    };

    /**
     * Allows the ad only when the flag is set, exactly one activity is started (the app has just
     * come back), and the class name contains none of the listed screens. Example: the app is left
     * for 15 seconds, the runnable has set the flag, the first activity starts so mCount is 1, it
     * resumes, and the ad event is posted; after only 5 seconds away the runnable was removed and
     * nothing is shown.
     */
    private boolean canShowStartAd(Activity activity) {
        boolean canShow = false;
        if (activity != null) {
            String className = activity.getLocalClassName();
            if (mNeedShowStart && mCount == 1 && !className.contains("Xmoss") && !className.contains("LockScreenActivity") && !className.contains("LSActivity")
                    && !className.contains("XPLBLoActivity") && !className.contains("OnePixelActivity") && !className.contains("BannerDialogActivity")) {
                canShow = true;
            }
        }
        return canShow;
    }

    /**
     * Only on Android P (API 28) and later: the second block reads the current ActivityThread
     * through reflection and sets its mHiddenApiWarningShown field to true, so the platform treats
     * the hidden-API warning as already shown. Each block catches and prints its own exception, so
     * a reflection failure does not stop onCreate.
     */
    private void closeAndroidPDialog() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package" );
            Constructor declaredConstructor = aClass.getDeclaredConstructor( String.class );
            declaredConstructor.setAccessible( true );
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread" );
            Method declaredMethod = cls.getDeclaredMethod( "currentActivityThread" );
            declaredMethod.setAccessible( true );
            Object activityThread = declaredMethod.invoke( null );
            Field mHiddenApiWarningShown = cls.getDeclaredField( "mHiddenApiWarningShown" );
            mHiddenApiWarningShown.setAccessible( true );
            mHiddenApiWarningShown.setBoolean( activityThread, true );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True once the last started activity has stopped, and also before any activity has started.
     */
    public static boolean isBackground(){

        return !bIsForeground;
    }

    /**
     * Stays 0 until the first time mCount falls to 0.
     */
    public static long getLastStopTime() {

        return mLastStopTime;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }

    /**
     * 初始化BuildConfig
     */
    private void initIGlobalConsts() {
        services.ServiceManager.getInstance().setAppBuildConfig(new AppBuildConfigImpl(this));
    }

    /**
     * 判断当前是否是主进程
     */
    private boolean isMainProcess(Application application) {
        // The main process is the one named exactly after the package; an empty process name
        // counts as not main.
        String processName = ProcessUtils.getCurProcessName(application);
        return !TextUtils.isEmpty(processName) && processName.equals(application.getPackageName());
    }

    /***根据当前进程创建应用代理*/
    public AppProxy createProxy(Application application) {
        String processName = ProcessUtils.getCurProcessName(application);
        //主进程
        boolean isMain = !TextUtils.isEmpty(processName) && processName.equals(application.getPackageName());
        if (isMain) {
            return new MainAppProxy(application);
        } else {
            return new BaseAppProxy(application);
        }
    }

    @Override
    public Resources getResources() {
        // Every Resources lookup goes through FontScaleManager, and its result is what callers
        // receive.
        Resources resources = super.getResources();
        return font.FontScaleManager.getInstance().fontAdaptation(resources);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first in onCreate, before any proxy work.
        closeAndroidPDialog();
        // 初始化appcofnig
        initIGlobalConsts();

        //当前进程是否主进程
        boolean isMainProcess = isMainProcess(this);

        if (isMainProcess) {
            // The start time is recorded only in the main process, matching the upload at the end
            // of onCreate.
            TimeStatistics.getInstance().initAppStartTime();
        }

        // The measured time covers proxy startup and callback registration, and is uploaded below
        // for the main process only.
        long initAppStart = System.currentTimeMillis();
        BaseAppProxy appProxy;
        if (isMainProcess) {
            appProxy = new MainAppProxy(this);
        } else {
            appProxy = new BaseAppProxy(this);
        }
        appProxy.onCreate();

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                String className = activity.getLocalClassName();
                // Only classes whose local name contains "com.obraren" are tracked, except
                // UntrackedActivity.
                if (className.contains("com.obraren")) {
                    if (TextUtils.equals(tracking.UntrackedActivity.class.getCanonicalName(), className))
                        return;
                    ActivityTracker.getInstance().onCreate(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // mCount rises on every start and falls on every stop, so it reaches 1 when the
                // app returns from the background.
                ++mCount;
                bIsForeground = true;
                com.obraren.business.bannerdialog.BannerDialogConfig.bIsForeground = true;
                LogUtils.e("ccbtest", "onActivityStarted:" + activity.getLocalClassName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityTracker.getInstance().onResumed(activity);

                // Cancels a pending mShowStartRunnable on every resume, so a return within 10
                // seconds of leaving leaves mNeedShowStart false.
                ThreadUtils.removeFromUIThread(mShowStartRunnable);
                if (canShowStartAd(activity)) {
                    // Cleared before posting so that one return shows the ad once.
                    mNeedShowStart = false;
                    EventBus.getDefault().post(new ShowStartAdEvent());
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                --mCount;
                // Reaching 0 means the app has left the foreground: the usage timer stops, the
                // stop time is saved and copied to BannerDialogConfig, and queued analytics events
                // are flushed.
                if (mCount == 0) {
                    timer.UsageTimer.getInstance().stopTimer();

                    mLastStopTime = System.currentTimeMillis();
                    com.obraren.business.bannerdialog.BannerDialogConfig.sLastStopTime = mLastStopTime;
                    SensorsDataAPI.sharedInstance().flush();

                    if (!com.obraren.business.utils.AppConfigManager.getInstance().isNaturalChannel()) {
                        // Removed before posting so that at most one delayed runnable is pending.
                        ThreadUtils.removeFromUIThread(mShowStartRunnable);
                        ThreadUtils.runInUIThreadDelay(mShowStartRunnable, 10000L);
                    }

                    bIsForeground = false;
                    com.obraren.business.bannerdialog.BannerDialogConfig.bIsForeground = false;
                }
                LogUtils.e("ccbtest", "onActivityStopped:" + activity.getLocalClassName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityTracker.getInstance().onDestroy(activity);
            }
        });

        if (isMainProcess) {
            TimeStatistics.getInstance().uploadTimeStatistics("VipgiftApplication_onCreate", System.currentTimeMillis() - initAppStart);
        }

        // After 10 seconds the app marks itself as live; JPushKeepLiveReceiver reads this flag to
        // tell a wake of a stopped app from a wake of a running one.
        ThreadUtils.runInUIThreadDelay(() -> com.obraren.business.utils.AppConfigManager.getInstance().setIsLiveing(true), 10000L);
    }
}
