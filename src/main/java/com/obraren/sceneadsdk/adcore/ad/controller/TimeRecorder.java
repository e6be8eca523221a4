/*
 * Keeps a process-wide map from string keys to the wall-clock milliseconds of their last record
 * call, so they can be read back later by the same key.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用来记录时间的类
 */
public class TimeRecorder {

    private static volatile TimeRecorder instance;

    /**
     * A ConcurrentHashMap rejects null keys, which is why both methods check for null before
     * touching it.
     */
    private Map<String, Long> records = new ConcurrentHashMap<>();

    public static TimeRecorder getIns() {
        if (instance == null) {
            synchronized (TimeRecorder.class) {
                if (instance == null) {
                    instance = new TimeRecorder();
                }
            }
        }

        return instance;
    }

    /**
     * 获取某个key记录的时间
     * @param recordKey 记录的key
     * @return 时间
     */
    public long getRecordTime(String recordKey) {
        if (recordKey == null) {
            return 0;
        }
        Long record = records.get(recordKey);
        // Returns 0 both for a null key and for a key never recorded, so callers cannot tell these
        // cases apart.
        return record != null ? record : 0;
    }

    /**
     * 记录时间，保存
     * @param recordKey 记录的key
     */
    public void record(String recordKey) {
        if (recordKey != null) {
            // Recording a key again overwrites its earlier time.
            records.put(recordKey, System.currentTimeMillis());
        }
    }
}
