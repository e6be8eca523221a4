package com.cmcm.cmgame.activity;

/**
 * The "RewardVideo" bridge of the game page. No reward video ad is loaded by this SDK version,
 * so the bridge offers no calls yet.
 */
public class RewardVideoJs {
    private final H5GameActivity activity;

    public RewardVideoJs(H5GameActivity activity) {
        this.activity = activity;
    }

    public class RewardVideoJsInterface {
    }
}
