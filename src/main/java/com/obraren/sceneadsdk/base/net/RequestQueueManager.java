/*
 * Builds and caches Volley request queues under the app cache directory. There are two lazy
 * singletons. The default queue uses Volley's standard delivery. The async queue delivers
 * responses through SERIAL_EXECUTOR, which runs delivery tasks one after another on a private
 * thread pool instead of the main thread.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络请求管理器
 */
public class RequestQueueManager {

    /**
     * 最大请求并发量, 可根据具体请求数微调
     */
    private static int asynThreadCount = 3;
    private static RequestQueue asynQueue;
    private static RequestQueue requestQueue;



    /**
     * Pool sizing from the core count: with 4 cores the pool has 5 core threads and at most 9.
     * Idle extra threads end after one second, and up to 128 tasks can wait in the queue.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "NetWorker #" + count.getAndIncrement());
        }
    };

    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE =
            new LinkedBlockingQueue<Runnable>(128);

    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();
    private static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS,
            POOL_WORK_QUEUE, THREAD_FACTORY);

    /**
     * Wraps each task so that finishing it, normally or by exception, starts the next one. Tasks
     * therefore run in submission order, and each starts only after the previous one has finished.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
        Runnable mActive;

        public synchronized void execute(final Runnable command) {
            mTasks.offer(new Runnable() {
                public void run() {
                    try {
                        command.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // mActive is null only when the deque was empty at the last poll, so a new task must
            // start the chain itself.
            if (mActive == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            if ((mActive = mTasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(mActive);
            }
        }

    }

    private RequestQueueManager() {
    }

    /**
     * Not cached: every call builds and starts a new queue with its own network dispatchers, and
     * all of them use the volley_asyn cache directory.
     */
    public static RequestQueue getAsynRequeQueueRespond(Context context, int maxRequestCount) {
        File cacheDir = new File(context.getCacheDir(), "volley_asyn");
        HurlStack stack = new HurlStack();
        BasicNetwork network = new BasicNetwork(stack);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(
                cacheDir), network, maxRequestCount,
                new ExecutorDelivery(SERIAL_EXECUTOR));
        queue.start();
        return queue;
    }

    /**
     * 获取在后台线程分发结果的网络请求队列, 最大并发数为asynThreadCount
     */
    public static synchronized RequestQueue getRequeQueueRespondInAsyn(Context context) {
        // The context is used only on the first call; later calls return the same queue regardless
        // of the argument.
        if (asynQueue == null) {
            asynQueue = getAsynRequeQueueRespond(context, asynThreadCount);
        }
        return asynQueue;
    }

    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @return A started {@link RequestQueue} instance.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = createDefaultQueue(context);
        }
        return requestQueue;
    }

    private static RequestQueue createDefaultQueue(Context context) {
        // The network thread count is MAXIMUM_POOL_SIZE clamped to 4..6: 1 core gives 3, which is
        // raised to 4; 4 cores give 9, which is capped at 6.
        BasicNetwork network = new BasicNetwork(new HurlStack());
        File cacheDir = new File(context.getCacheDir(), "volley");
        //拥有硬盘空间限制的队列
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network, Math.min(6, Math.max(MAXIMUM_POOL_SIZE, 4)));
        queue.start();
        return queue;
    }
}
