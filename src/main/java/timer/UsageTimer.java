/*
 * Adds up elapsed time from creation of the single instance until stopTimer; resetting startTime
 * to 0 makes any further stopTimer call add nothing.
 */
package timer;

import android.os.SystemClock;

/**
 * 应用在前台的使用时长：创建时开始计时，应用退到后台时停止并累计
 */
public class UsageTimer {

    private static final UsageTimer INSTANCE = new UsageTimer();

    private long startTime = SystemClock.elapsedRealtime();

    private long usageTime;

    public static UsageTimer getInstance() {
        return INSTANCE;
    }

    public synchronized void stopTimer() {
        if (startTime > 0) {
            usageTime += SystemClock.elapsedRealtime() - startTime;
            startTime = 0;
        }
    }
}
