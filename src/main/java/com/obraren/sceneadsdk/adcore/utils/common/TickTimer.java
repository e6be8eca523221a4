/*
 * Starts a five-second CountDownTimer with 500 ms ticks as soon as it is built, calling the
 * callback with 0 on each tick and doing nothing at the end. onDestroy cancels it early, and the
 * factory method is the only way to create one.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import callback.TickCallback;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

/**
 * 广告计时器
 */
public class TickTimer {

    private CountDownTimer timer;
    private static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(5);

    /**
     * Instantiates a new Tick timer.
     */
    private TickTimer(final TickCallback callback) {
       // The first tick arrives right after start(), then roughly every 500 ms until the 5000 ms
       // run out.
       timer = new CountDownTimer(TIMEOUT_MILLIS,500) {
            @Override
            public void onTick(long l) {
               // The remaining milliseconds are dropped, and the callback always receives 0.
               callback.accept(0);
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    /**
     * Start count down timer tick timer.
     */
    public static TickTimer startCountDownTimer(final TickCallback callback) {
        return new TickTimer(callback);
    }

    public void onDestroy() {
        if (timer == null) {
            return;
        }
        timer.cancel();
    }
}
