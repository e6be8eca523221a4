/*
 * Feeds activity lifecycle events into the shared ReportClient singleton. On resume it stamps the
 * client's resumeTime and starts a new session id when more than 30 seconds have passed since the
 * last pause. On pause it stamps pauseTime and, when analytics is enabled, queues a code 7 event
 * carrying both timestamps and the activity name. It then asks the client to run a cache check.
 * Only the resume and pause callbacks do any work.
 */
package com.cm.base.infoc.base;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.os.Bundle;

import com.cm.base.infoc.bean.ReportData;

import config.InfocConfig;
import util.Logger;
import util.SessionUtil;

/**
 * Activity 生命周期监听器
 */
public final class ActivityLifecycleReporter implements Application.ActivityLifecycleCallbacks {
    private long lastPausedTime;

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Logger.debug(" onActivityResumed name:"+ activity.getLocalClassName() );
        ReportClient client = ReportClient.getInstance();
        Logger.debug("======== onResume name:" + activity.getLocalClassName());
        client.resumeTime = System.currentTimeMillis();
        // 距离上次暂停超过30秒则生成新的会话ID
        if (client.resumeTime - client.pauseTime > 30000L) {
            // The gap must be strictly greater than 30000 ms. A pause at 100000 followed by a
            // resume at 130000 keeps the session, while a resume at 131000 rotates it. Events
            // already queued get whatever id is current when the queue consumes them, because
            // handleReport stamps sessionid at that point.
            client.sessionId = SessionUtil.newSessionId();
            Logger.debug("setSessionid:" + client.sessionId);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {

        Logger.debug(" onActivityPaused name:"+ activity.getLocalClassName() );
        lastPausedTime = System.currentTimeMillis();

        ReportClient client = ReportClient.getInstance();
        String localClassName = activity.getLocalClassName();
        Logger.debug("======== onPause name:" + localClassName);
        client.pauseTime = System.currentTimeMillis();
        if (InfocConfig.isAnalyticsEnabled()) {
            ContentValues values = new ContentValues();
            // Both ends of the visible span are sent. handleReport serializes code 7 through table
            // code 86 and stores it in the batch cache under the name "86" taken from extra.
            values.put("resume_time", Long.valueOf(client.resumeTime));
            values.put("pause_time", Long.valueOf(client.pauseTime));
            values.put("activity_name", localClassName);
            ReportData event = new ReportData();
            event.code = 7;
            event.values = values;
            event.extra = "86";
            ReportClient.getInstance().enqueue(event);
        }
        Logger.debug("onPause 事件尝试检查缓存数据:" + localClassName);
        client.reportCacheData(new CacheCheckCallback(client));
    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }
}
