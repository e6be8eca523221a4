/*
 * Reports events and user properties to the server through SensorsDataUploader and logs each
 * upload's result. While the scene ad service says the Android ID is disabled, events are held in
 * a queue instead. disableAndroidId(false) later uploads the queue. User properties are always
 * sent straight away.
 */
package com.obraren.sceneadsdk.sensorsdata;

import android.content.Context;

import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 神策服务端上报：事件和用户属性经 SensorsDataUploader 上传，禁用AndroidID期间先缓存
 */
public class NaturalReport {

    private static final String TAG = "NaturalReport";

    /**
     * Lazy singleton created with double-checked locking.
     */
    private static volatile NaturalReport instance;

    /**
     * 禁用AndroidID期间缓存的事件，按到达顺序
     */
    private final List<PendingEvent> pendingEvents = new ArrayList<>();

    private NaturalReport() {
    }

    public static NaturalReport getInstance() {
        if (instance == null) {
            synchronized (NaturalReport.class) {
                if (instance == null) {
                    instance = new NaturalReport();
                }
            }
        }
        return instance;
    }

    /**
     * Passing false uploads the queued events in arrival order and empties the queue.
     */
    public void disableAndroidId(boolean disableAndroidId) {
        // Passing true changes nothing. Whether events are queued depends on the service's
        // isDisableAndroidId at the time trackEvent runs, not on this argument.
        if (disableAndroidId) {
            return;
        }
        List<PendingEvent> events;
        // The queue is copied and emptied under the lock. The uploads then run outside it, so
        // trackEvent is not blocked by network calls, and an event queued meanwhile waits for the
        // next flush.
        synchronized (pendingEvents) {
            events = new ArrayList<>(pendingEvents);
            pendingEvents.clear();
        }
        for (PendingEvent event : events) {
            upload(event.context, event.eventName, event.properties);
        }
    }

    /**
     * 上报事件，禁用AndroidID期间缓存
     */
    public void trackEvent(Context context, String eventName, JSONObject properties) {
        // The check runs on every call. An event queued now keeps its Context and the same
        // properties object until it is flushed.
        if (ModuleService.getService(IModuleSceneAdService.class).isDisableAndroidId()) {
            synchronized (pendingEvents) {
                pendingEvents.add(new PendingEvent(context, eventName, properties));
            }
            return;
        }
        upload(context, eventName, properties);
    }

    /**
     * 上报用户属性
     */
    public void profileSet(Context context, JSONObject properties) {
        // Profile updates skip the Android ID check and are never queued. A failure is only
        // logged.
        new SensorsDataUploader(context).profileSet(properties,
                response -> LogUtils.logd(TAG, "用户属性上报成功"),
                error -> LogUtils.loge(TAG, "用户属性上报失败 " + error));
    }

    private void upload(Context context, String eventName, JSONObject properties) {
        // Each upload creates a new SensorsDataUploader. Results are only logged, and failed
        // events are not re-queued.
        new SensorsDataUploader(context).trackEvent(eventName, properties,
                response -> LogUtils.logd(TAG, "事件上报成功 " + eventName),
                error -> LogUtils.loge(TAG, "事件上报失败 " + eventName + " " + error));
    }

    /**
     * One queued event: the exact arguments trackEvent received.
     */
    private static class PendingEvent {
        final Context context;
        final String eventName;
        final JSONObject properties;

        PendingEvent(Context context, String eventName, JSONObject properties) {
            this.context = context;
            this.eventName = eventName;
            this.properties = properties;
        }
    }
}
