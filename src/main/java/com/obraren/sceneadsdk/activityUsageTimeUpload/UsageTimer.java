/*
 * Measures how long one named activity's screens stay in use and reports that time, together with
 * the number of times that activity was created today, through WorkManager. Lifecycle callbacks
 * drive it. onActivityCreated raises the daily count. The first onActivityStarted for the target
 * creates a HeartbeatTimer that runs UploadTask after one minute and then every three minutes.
 * onActivityStopped with a count of zero reports at once. After each upload, resetTimerTask is
 * posted to the UI thread to restart timing. startTime, aliveMillis and backgrounded are shared
 * across these paths.
 */
package com.obraren.sceneadsdk.activityUsageTimeUpload;

import android.app.Activity;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import prefs.PreferenceStore;
import thread.ThreadUtils;

import java.util.Calendar;

/**
 * 统计目标界面的使用时长并上报
 */
public class UsageTimer {

    static final String TAG = "UsageTimer";

    /**
     * 用于WorkManager传入上传数据
     */
    public static final String KEY_ALIVE_TIME = "aliveTime";


    /**
     * 开启界面后一分钟，触发第一次上传
     */
    private static final int INITIAL_HEARTBEAT_DELAY_MS = 60_000;
    /**
     * 界面打开后，每3分钟上传一次时长数据
     */
    private static final int HEARTBEAT_INTERVAL_MS = 180_000;

    public static final String KEY_CREATE_ACTIVITY_TIMES_TODAY = "key_create_activity_times_today";

    /**
     * 界面白名单,这里界面不参与时常累计
     */
    public static final String[] WHITE_LIST = {"OnePixelActivity", "OnePActivity", "LSActivity", "CSActivity", "Xmoss"};

    /**
     * 控制上报时机
     */
    private HeartbeatTimer heartbeat;

    private final String activityClassName;
    private final Runnable resetTimerTask;

    /**
     * The same preference store that HeartbeatTimer uses, holding the daily create count and its
     * day-of-year.
     */
    private PreferenceStore prefs;

    /**
     * A startTime of 0 means no timing run is active, and aliveMillis caches the last measured
     * span in milliseconds.
     */
    private long startTime = 0, aliveMillis = 0;
    /**
     * Set when a report is made because the count dropped to zero; the reset that follows then
     * leaves startTime at 0, so timing restarts only at the next onActivityStarted.
     */
    private boolean backgrounded = false;
    private int createTimesToday;
    private int createDate;


    public UsageTimer(String activityClassName) {
        this.activityClassName = activityClassName;
        // Posted to the UI thread after each upload, so the reset runs after uploadUsage has read
        // the elapsed time.
        resetTimerTask = () -> {
            LogUtils.logi(TAG, "成功触发上报任务，重置计时器状态");
            resetTimer();
        };
        initPrefs();
    }

    private void uploadUsage() {
        Data.Builder builder = new Data.Builder();
        aliveMillis = elapsedMillis();
        // Passing false only handles a day change, which sets the count to 0 without counting a
        // new creation.
        updateCreateCount(false);
        saveCounters();

        // The cast to int keeps spans up to about 24.8 days, which is 2^31 milliseconds.
        builder.putInt(KEY_ALIVE_TIME, (int) aliveMillis);
        builder.putInt(KEY_CREATE_ACTIVITY_TIMES_TODAY, createTimesToday);

        // 使用WorkManager后台上报
        OneTimeWorkRequest uploadWork = new OneTimeWorkRequest.Builder(UploadWorker.class)
                .setInputData(builder.build())
                .build();
        WorkManager.getInstance(SceneAdSdk.getApplication()).enqueue(uploadWork);
    }

    private void initPrefs() {
        prefs = new PreferenceStore(SceneAdSdk.getApplication(), "SENSORS_DATA_CONST");
        createTimesToday = prefs.getInt("record_activity_create_times");
        createDate = prefs.getInt("record_activity_create_date");

        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // A count stored on another day-of-year is dropped in memory; it is saved on the next
        // saveCounters call.
        if (createDate != today) {
            createTimesToday = 0;
            createDate = today;
        }
    }

    private void resetTimer() {
        if (backgrounded) {
            backgrounded = false;
            startTime = 0;
        } else {
            startTime = System.currentTimeMillis();
        }
        aliveMillis = 0;
    }

    private void saveCounters() {
        prefs.putInt("record_activity_create_times", createTimesToday);
        prefs.putInt("record_activity_create_date", createDate);
    }

    private boolean hasHeartbeat() {
        return heartbeat != null;
    }

    private int getAliveSeconds() {
        return (int) (aliveMillis / 1000);
    }

    public void onActivityCreated(Activity activity) {
        if (!isTargetActivity(activity))
            return;

        updateCreateCount(true);
        saveCounters();
    }

    public void onActivityStarted(Activity activity, int count) {
        if (heartbeat == null && isTargetActivity(activity)) {
            heartbeat = new HeartbeatTimer();
            heartbeat.start(new UploadTask(), INITIAL_HEARTBEAT_DELAY_MS, HEARTBEAT_INTERVAL_MS);
            LogUtils.logi(TAG, "开始监听时长心跳");
        }

        // Once a heartbeat exists, this branch runs for every started activity, not only the
        // target.
        if (hasHeartbeat()) {
            LogUtils.logi(TAG, "开始或继续计时");
            // A non-zero startTime means a run is already going, so only the cached span is
            // refreshed and no new run starts.
            if (startTime != 0) {
                aliveMillis = elapsedMillis();
                LogUtils.logi(TAG, "继续之前的计数，当前时长：" + getAliveSeconds() + "s");
            } else {
                String className = activity.getClass().getSimpleName();
                // Whitelisted screens neither start a run nor resume the heartbeat.
                if (!isWhiteListed(className)) {
                    startTime = System.currentTimeMillis();
                    if (heartbeat != null) {
                        heartbeat.resume();
                    }
                    LogUtils.logi(TAG, "开始计时");
                } else {
                    LogUtils.logw(TAG, "白名单中的界面，不参与计时 " + className);
                }
            }
        }
    }

    public void onActivityStopped(Activity activity, int count) {
        if (!hasHeartbeat())
            return;

        aliveMillis = elapsedMillis();

        // A count of zero triggers an immediate report, unless the stopped screen is whitelisted,
        // in which case timing continues.
        if (count == 0) {
            if (isWhiteListed(activity.getClass().getSimpleName())) {
                LogUtils.logw(TAG, "当前界面记录在白名单中，不立即上报：" + activity.getClass().getSimpleName());
                return;
            }

            LogUtils.logi(TAG, "返回桌面或其它原因，应用回到后台 ，直接上报计时埋点");
            backgrounded = true;
            heartbeat.stopAndReport();
        }
        LogUtils.logi(TAG, "当前时长：" + getAliveSeconds() + "s");
    }

    private long elapsedMillis() {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * 更新当天界面创建次数：跨天时重置（create为true时为1，否则为0），否则create为true时+1
     *
     * @param create 是否为界面创建
     */
    private void updateCreateCount(boolean create) {
        // Example: if the stored day is 100 and today is 101, the count becomes 1 when create is
        // true and 0 when it is false; on day 101, a create raises 3 to 4.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (createDate != today) {
            createTimesToday = create ? 1 : 0;
            createDate = today;
            return;
        }

        if (create) {
            createTimesToday += 1;
        }
    }

    private boolean isWhiteListed(String className) {
        for (String whitelisted : WHITE_LIST) {
            // This is a substring match, so a class named "XmossMainActivity" matches "Xmoss".
            if (className.contains(whitelisted)) {
                return true;
            }
        }
        return false;
    }

    private boolean isTargetActivity(Activity activity) {
        // The full canonical class name must equal the constructor argument exactly.
        return activity.getClass().getCanonicalName().equals(activityClassName);
    }

    private class UploadTask implements Runnable {
        @Override
        public void run() {
            uploadUsage();
            // The upload runs on the heartbeat Handler's thread, and the reset is handed to the UI
            // thread.
            ThreadUtils.runInUIThread(resetTimerTask);
        }
    }
}
