/*
 * Ad worker that loads ahead of time and shows later, tracking load state in an inner listener.
 * Every listener set on it is wrapped in an AdStateListener, which records status and forwards
 * each event to the caller's listener. SceneAdWorker wraps that listener in turn, so events flow
 * from the SDK to ListenerWrapper, then AdStateListener, then the caller. preLoad marks LOADING
 * and starts the load; show displays at once when LOADED, otherwise it records a pending show that
 * onAdLoaded carries out. Tip text from openADTip, if set before the load completes, becomes an
 * AdTipView shown with the ad and hidden when it closes.
 */
package com.obraren.business.scenead;

import android.app.Activity;
import android.text.TextUtils;

import com.obraren.business.view.AdTipView;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 预加载Worker
 */

public class PreLoadAdWorker extends SceneAdWorker {
    /**
     * Activity used for every show; show(Activity) ignores its argument in favour of this one.
     */
    private Activity activity;
    /**
     * Replaced on each setAdListener call, including the one SceneAdWorker's constructor makes
     * before this class's constructor body runs.
     */
    private AdStateListener adState;

    public PreLoadAdWorker(Activity activity, String positionId) {
        super(activity, positionId);
        this.activity = activity;
        // Runs again after activity is assigned, discarding the listener built during the
        // superclass constructor.
        setAdListener(null);
    }

    public PreLoadAdWorker(Activity activity, String positionId, AdWorkerParams mParams) {
        super(activity, positionId, mParams);
        this.activity = activity;
        setAdListener(null);
    }

    public PreLoadAdWorker(Activity activity, String positionId, AdWorkerParams mParams, IAdListener adListener) {
        super(activity,positionId,mParams,adListener);
        this.activity = activity;
        setAdListener(adListener);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Null until preLoad runs or a load result arrives.
     */
    public STATUS_VIDEO_AD getStatusAd() {
        return adState.status;
    }

    /**
     * Only stores the text; onAdLoaded turns it into an AdTipView, so this must come before the
     * load finishes, and an empty title means no tip.
     */
    public void openADTip(String tipTitle, String tipContent) {
        adState.tipTitle = tipTitle;
        adState.tipContent = tipContent;
    }

    public void preLoad() {
        adState.status = STATUS_VIDEO_AD.LOADING;
        load();
    }

    @Override
    public void setAdListener(IAdListener adListener) {
        // A fresh AdStateListener on every call, so status, showPending and tip text reset;
        // calling this after preLoad loses the tracked state.
        adState = new AdStateListener(this);
        adState.delegate = adListener;
        super.setAdListener(adState);
    }

    @Override
    public void show(Activity activity) {
        if (adState.status == STATUS_VIDEO_AD.LOADED) {
            super.show(this.activity);
        } else {
            adState.showPending = true;
            // This load() does not set LOADING (only preLoad does), so with a null, LOADFAIL or
            // CLOSE status each show call starts a load.
            if (adState.status != STATUS_VIDEO_AD.LOADING) {
                load();
            }
        }
    }

    public enum STATUS_VIDEO_AD {
        LOADING, LOADED, LOADFAIL, CLOSE,
    }

    private static class AdStateListener implements IAdListener {
        private PreLoadAdWorker worker;
        private IAdListener delegate;
        private AdTipView adTipView;

        public AdStateListener(PreLoadAdWorker worker) {
            this.worker = worker;
        }

        private String tipTitle;
        private String tipContent;


        @Override
        public void onAdLoaded() {
            status = STATUS_VIDEO_AD.LOADED;
            if (!TextUtils.isEmpty(tipTitle)) {
                adTipView = new AdTipView(worker.getActivity());
                adTipView.updateData(worker.getPosition(), tipTitle, tipContent);
            }
            if (delegate != null) delegate.onAdLoaded();
            // Runs after the delegate has heard of the load; status is already LOADED, so
            // worker.show goes straight to the superclass show.
            if (showPending) {
                worker.show(worker.getActivity());
                showPending = false;
            }
        }

        @Override
        public void onAdShowed() {
            if (delegate != null) delegate.onAdShowed();
            if (adTipView != null) {
                adTipView.showAdTip(worker.getPosition());
            }
        }

        @Override
        public void onAdShowFailed() {
            if (delegate != null) delegate.onAdShowFailed();
            status = STATUS_VIDEO_AD.LOADFAIL;
        }

        @Override
        public void onAdFailed(String error) {
            // Also reached when SceneAdWorker.load refuses because the SDK is not initialized or
            // ads are closed, through the wrapper.
            status = STATUS_VIDEO_AD.LOADFAIL;
            if (delegate != null) delegate.onAdFailed(error);
        }

        @Override
        public void onStimulateSuccess() {
            if (delegate != null) delegate.onStimulateSuccess();
        }

        @Override
        public void onRewardFinish() {
            if (delegate != null) delegate.onRewardFinish();
            // Only a finished reward moves status to CLOSE; onAdClosed leaves it unchanged.
            status = STATUS_VIDEO_AD.CLOSE;
        }

        @Override
        public void onAdClosed() {
            if (delegate != null) delegate.onAdClosed();
            if (adTipView != null) {
                adTipView.hideAdTip();
            }
        }

        @Override
        public void onAdClicked() {
            if (delegate != null) delegate.onAdClicked();
        }

        @Override
        public void onVideoFinish() {
            if (delegate != null) delegate.onVideoFinish();
        }

        @Override
        public void onSkippedVideo() {
            if (delegate != null) delegate.onSkippedVideo();
        }

        private STATUS_VIDEO_AD status;

        private boolean showPending;
    }
}
