/*
 * Runs a task on a Handler, first after an initial delay and then once every interval, and stores
 * a flag once the first upload has happened. start saves the task and delays, then calls resume.
 * When the timer is paused, resume posts a schedule message. The handler turns that message into a
 * delayed tick, which runs the task and posts the next tick. pause drops pending ticks, and
 * stopAndReport pauses and then runs the task at once. The first-upload flag is kept in a
 * preference store, so a new instance skips the initial delay once the flag is set.
 */
package com.obraren.sceneadsdk.activityUsageTimeUpload;

import android.os.Handler;
import android.os.Message;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import prefs.PreferenceStore;

/**
 * 使用计时器
 */
class HeartbeatTimer {

    private static final int MSG_RESTART = 0;
    private static final int MSG_SCHEDULE_FIRST = 1;
    private static final int MSG_SCHEDULE_NEXT = 2;
    private static final int MSG_TICK = 3;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, and every
     * message below runs on that thread.
     */
    private Handler handler = new TickHandler();
    private PreferenceStore prefs = new PreferenceStore(SceneAdSdk.getApplication(), "SENSORS_DATA_CONST");

    /**
     * This initializer reads prefs, so prefs must be declared above it; Java runs field
     * initializers in source order.
     */
    private boolean firstUploadDone = prefs.getBoolean("has_upload_alive_times_first_time", false);

    /**
     * Time until first upload
     */
    private long initialDelay;
    private Runnable task;
    private long interval;
    private boolean paused = true;


    public HeartbeatTimer() {
    }

    private void markFirstUploadDone() {
        firstUploadDone = true;
        prefs.putBoolean("has_upload_alive_times_first_time", true);
        LogUtils.logi(UsageTimer.TAG, "第一次上报心跳埋点完成");
    }

    /**
     * Accepts a new task and immediately starts it.
     *
     * @param initialDelay first task delay
     */
    void start(Runnable task, long initialDelay, long interval) {
        this.task = task;
        this.initialDelay = initialDelay;
        this.interval = interval;
        resume();
    }

    /**
     * 暂停计时，等待启动
     */
    void pause() {
        // Only pending tick messages are removed; the task keeps its place and is not run.
        handler.removeMessages(MSG_TICK);
        LogUtils.logi(UsageTimer.TAG, "计时暂停");
        paused = true;
    }

    /**
     * 开始计时
     */
    void resume() {
        // A schedule message is posted only while paused, so calling resume twice does not start
        // two tick chains.
        if (paused) {
            if (!firstUploadDone) {
                handler.sendEmptyMessage(MSG_SCHEDULE_FIRST);
            } else {
                handler.sendEmptyMessage(MSG_SCHEDULE_NEXT);
            }
        }
        LogUtils.logi(UsageTimer.TAG, "计时开始/恢复");
        paused = false;
    }

    /**
     * 暂停计时并立即执行上报任务
     */
    void stopAndReport() {
        pause();
        task.run();
        // Running the task here also counts as the first upload, so the next resume waits the
        // normal interval rather than the initial delay.
        if (!firstUploadDone) {
            markFirstUploadDone();
        }
    }

    private class TickHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESTART:
                    // Drops any pending tick and counts a full interval again from now.
                    removeMessages(MSG_TICK);
                    sendEmptyMessageDelayed(MSG_TICK, interval);
                    break;

                case MSG_SCHEDULE_FIRST:
                    // arg1 marks the first tick
                    Message message = Message.obtain();
                    message.what = MSG_TICK;
                    // Only this tick carries initialDelay in arg1, for example 60000; ticks from
                    // sendEmptyMessageDelayed carry 0, so the check below marks only the first
                    // run.
                    message.arg1 = (int) initialDelay;
                    sendMessageDelayed(message, initialDelay);
                    break;

                case MSG_SCHEDULE_NEXT:
                    sendEmptyMessageDelayed(MSG_TICK, interval);
                    break;

                case MSG_TICK:
                    task.run();
                    if (msg.arg1 == initialDelay) {
                        markFirstUploadDone();
                    }
                    // Each tick posts the next one, so the chain runs until pause removes the
                    // pending tick.
                    sendEmptyMessageDelayed(MSG_TICK, interval);
                    break;
            }
        }
    }
}
