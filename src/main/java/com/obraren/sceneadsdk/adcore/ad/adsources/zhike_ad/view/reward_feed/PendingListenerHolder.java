/*
 * Process-wide singleton that hands one ad event listener from the code that saves it to the page
 * that reads it later. Reading clears the slot, so a saved listener is handed out once and a
 * second read returns null.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed;

import reward.FeedAd;

public class PendingListenerHolder {

    private static volatile PendingListenerHolder instance;

    public static PendingListenerHolder getDefault() {
        // Double-checked locking: the volatile field makes the instance built inside the lock
        // visible to other threads.
        if(instance == null) {
            synchronized (PendingListenerHolder.class) {
                if(instance == null) {
                    instance = new PendingListenerHolder();
                }
            }
        }
        return instance;
    }

    private FeedAd.EventListener listener;

    private PendingListenerHolder() {

    }

    // Returns the saved listener and clears it
    public FeedAd.EventListener peek() {
        FeedAd.EventListener listener = this.listener;
        this.listener = null;
        return listener;
    }

    public void save(FeedAd.EventListener listener) {
        this.listener = listener;
    }
}
