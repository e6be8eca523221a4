/*
 * Runs tasks on the main thread through one shared main-looper Handler, or on one shared cached
 * pool whose threads are created on demand and reused. Delayed worker tasks wait on the
 * main-thread handler and are then handed to the pool.
 */
package thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具：主线程与全局工作线程的任务投递
 */
public final class ThreadUtils {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    public static void runInUIThread(Runnable runnable) {
        // On the main thread the task runs synchronously before this returns; from any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }

    /**
     * immediately 为 true 且已在主线程时立即执行，否则投递到主线程排队执行
     */
    public static void runInUIThread(Runnable runnable, boolean immediately) {
        if (immediately && Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }

    public static void runInUIThreadDelayed(Runnable runnable, long delay) {
        UI_HANDLER.postDelayed(runnable, delay);
    }

    /**
     * delay is in milliseconds, as postDelayed takes it.
     */
    public static void runInUIThreadDelay(Runnable runnable, long delay) {
        runInUIThreadDelayed(runnable, delay);
    }

    public static void removeFromUIThread(Runnable runnable) {
        // Removes only pending posts of this same Runnable instance; one already running or done
        // is unaffected.
        UI_HANDLER.removeCallbacks(runnable);
    }

    public static void runInGlobalWorkThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void runInGlobalWorkThreadDelay(Runnable runnable, long delay) {
        // The delay is timed on the main looper; the task itself then runs on a pool thread.
        UI_HANDLER.postDelayed(() -> EXECUTOR.execute(runnable), delay);
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
