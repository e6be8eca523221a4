/*
 * Counts the plan's award time down in whole seconds on the UI thread and pushes each value to the
 * view. destroy stops further ticks and releases the view.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;

import thread.ThreadUtils;

public class RewardCountdownPresenter implements CountdownPresenter{
    private static final int TICK_INTERVAL_MS = 1000;
    private RewardView view;
    private AdPlanDto adPlan;
    private int countdownSeconds;
    private boolean destroyed;

    protected RewardCountdownPresenter(RewardView view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        destroyed = true;
        if(null != view) {
            view.destroy();
            view = null;
        }
    }

    @Override
    public boolean isCountdownEnd() {
        return countdownSeconds <= 0;
    }

    @Override
    public void setData(AdPlanDto plan) {
        this.adPlan = plan;
        // The starting value is shown at once: an award time of 3 shows 3s before any tick.
        this.countdownSeconds = adPlan.getAwardTime();
        updateView(countdownSeconds);
        if(null != view) {
            view.render(plan.getMaterialDto());
        }
    }

    @Override
    public void startCountDown() {
        // This only schedules the first tick, and each call starts its own self-rescheduling
        // chain, so call it once after setData.
        ThreadUtils.runInUIThreadDelayed(countdownTask, TICK_INTERVAL_MS);
    }

    private void updateView(int seconds) {
        if(view != null) {
            view.updateCountdown(seconds);
        }
    }

    // Ticks once per second on the UI thread until the countdown reaches zero
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }

            // Starting from 3, the ticks show 2, then 1, then 0, where the chain stops and the
            // view swaps the label for the close button. A start of 0 or less is clamped to 0 on
            // the first tick.
            countdownSeconds--;
            if(countdownSeconds <= 0) {
                countdownSeconds = 0;
            } else {
                ThreadUtils.runInUIThreadDelayed(this, TICK_INTERVAL_MS);
            }
            updateView(countdownSeconds);
        }
    };
}
