/*
 * Wraps a CountDownLatch so that each int key can lower the count at most once. Repeated keys are
 * ignored, and await returns once count distinct keys have arrived or the timeout passes.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.util.SparseBooleanArray;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 设置计数信号器,可通过key来减少计数
 */
public class KeyedCountDownLatch {

    private final CountDownLatch latch;

    /**
     * Records keys already counted. It is only touched from the synchronized countDown, which
     * guards this unsynchronized map.
     */
    private final SparseBooleanArray counted;

    public KeyedCountDownLatch(int count) {
        this.latch = new CountDownLatch(count);
        counted = new SparseBooleanArray();
    }
    private boolean isCounted(int key) {
        return this.counted.get(key);
    }

    private void markCounted(int key) {
        this.counted.put(key,true);
    }

    public void await() throws Exception {
        this.latch.await();
    }

    /**
     * With count 2 and keys 5, 5, 7, the second 5 is ignored and 7 releases the waiters.
     */
    public synchronized void countDown(int key) {
        if (!isCounted(key)) {
            markCounted(key);
            this.latch.countDown();
        }
    }

    public boolean await(long timeOut, TimeUnit timeUnit) throws Exception {
        return this.latch.await(timeOut,timeUnit);
    }

}
