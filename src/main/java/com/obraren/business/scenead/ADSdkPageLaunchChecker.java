/*
 * Holds back page launches requested by the ad SDK while an intercept flag is set, and replays
 * them once the flag is cleared. interceptRun is the SDK's entry point: it finds the checker
 * registered in AppConfigManager and calls its check, which queues the Runnable and returns true
 * while intercepting. setIsIntercept(false) runs every queued Runnable still reachable, in
 * insertion order, and empties the queue. Runnables are held only through weak references, so one
 * with no other strong reference may be collected and dropped without running.
 */
package com.obraren.business.scenead;

import com.obraren.business.utils.AppConfigManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import intercept.LaunchInterceptor;

/**
 * 广告页面拦截检查器
 */
public class ADSdkPageLaunchChecker implements LaunchInterceptor<Runnable> {

    /**
     * Created lazily on the first add and touched only under this instance's monitor; emptied
     * after each replay.
     */
    private List<WeakReference<Runnable>> mAdSdkPageLauncherCache;

    /**
     * Starts false, so nothing is deferred until setIsIntercept(true) is called.
     */
    private boolean mIsIntercept = false;

    /**
     * 缓存页面的跳转
     */
    private void add(Runnable runnable) {
        synchronized (this) {
            if (mAdSdkPageLauncherCache == null) {
                mAdSdkPageLauncherCache = new ArrayList<>();
            }
            mAdSdkPageLauncherCache.add(new WeakReference<>(runnable));
        }
    }

    /**
     * 拦截结束， 继续执行
     */
    private void run() {
        synchronized (this) {
            if (mAdSdkPageLauncherCache == null) {
                return;
            }
            for (WeakReference<Runnable> runnableWeakReference : mAdSdkPageLauncherCache) {
                // get() returns null once the Runnable has been collected; such entries are
                // skipped.
                if (runnableWeakReference != null && runnableWeakReference.get() != null) {
                    runnableWeakReference.get().run();
                }
            }

            // Clearing after the loop means each queued launch runs at most once; collected
            // entries are discarded with the rest.
            mAdSdkPageLauncherCache.clear();
        }
    }

    /****
     * 检查是否需要拦截广告页面的打开
     * @param runnable 延迟到拦截结束后执行的runnable
     * @return true 拦截
     */
    public boolean check(Runnable runnable) {
        // A false return keeps nothing, leaving the Runnable for the caller to deal with.
        if (mIsIntercept) {
            add(runnable);
            return true;
        }
        return false;
    }

    public void setIsIntercept(boolean isIntercept) {
        mIsIntercept = isIntercept;

        // Only clearing the flag replays the queue; setting true just starts queuing, and a
        // repeated false replays an empty list.
        if (!mIsIntercept) {
            run();
        }
    }

    /**
     * ad sdk 中需要拦截的操作, 会调用本方法
     *
     * @return true 拦截
     */
    @Override
    public boolean interceptRun(Runnable runnable) {
        // Defers to the instance registered in AppConfigManager, which may not be this one. With no
        // registered checker, nothing is intercepted.
        LaunchInterceptor adSdkPageLauncherChecker = AppConfigManager.getInstance().getAdSdkPageLaunchChecker();
        if (adSdkPageLauncherChecker != null && adSdkPageLauncherChecker instanceof ADSdkPageLaunchChecker) {
            return ((ADSdkPageLaunchChecker) adSdkPageLauncherChecker).check(runnable);
        }
        return false;
    }
}
