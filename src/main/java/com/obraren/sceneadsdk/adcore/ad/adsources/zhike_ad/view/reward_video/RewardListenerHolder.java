/*
 * Passes one reward ad listener to the reward video page through a lazily built, double-checked
 * singleton; save fills a single slot and peek empties it.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_video;

import reward.RewardAdEvents;

public class RewardListenerHolder {
    private RewardAdEvents.Listener listener;
    private volatile static RewardListenerHolder instance;

    private RewardListenerHolder() {
    }

    public static RewardListenerHolder getDefault() {
        if (instance == null) {
            synchronized (RewardListenerHolder.class) {
                if (instance == null) {
                    instance = new RewardListenerHolder();
                }
            }
        }
        return instance;
    }

    public RewardAdEvents.Listener peek() {
        RewardAdEvents.Listener temp = listener;
        // Clearing makes each saved listener usable once; a later peek returns null until save
        // runs again.
        listener = null;
        return temp;
    }

    public void save(RewardAdEvents.Listener listener) {
        this.listener = listener;
    }
}
