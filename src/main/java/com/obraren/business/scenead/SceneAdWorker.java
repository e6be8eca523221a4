/*
 * AdWorker for a single ad position, with consent and ad-switch gates on load and show and a
 * wrapper around every listener. Each listener passed in, including null, is wrapped in a
 * ListenerWrapper, so the gates always have a listener to report to and a null caller listener
 * simply receives nothing. A failed gate in load reports onAdFailed with a message, and a failed
 * gate in show reports onAdShowFailed; neither reaches the superclass.
 */
package com.obraren.business.scenead;

import android.app.Activity;

import com.obraren.business.utils.AppConfigManager;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import services.ServiceManager;

/**
 * 用于单个广告位的广告加载
 */
public class SceneAdWorker extends AdWorker {

    /**
     * Replaced on each setAdListener call; subclasses such as PreLoadAdWorker pass their own
     * listener through here.
     */
    protected ListenerWrapper listenerWrapper;

    public SceneAdWorker(Activity mActivity, String adPosition){
        super(mActivity,new SceneAdRequest(adPosition));
        // setAdListener is overridable, so in a subclass this runs the subclass version before
        // that subclass's own fields are assigned.
        setAdListener(null);
    }
    public SceneAdWorker(Activity mActivity, String adPosition, AdWorkerParams params) {
        super(mActivity, new SceneAdRequest(adPosition), params);
        setAdListener(null);
    }
    public SceneAdWorker(Activity mActivity, String adPosition, AdWorkerParams params, IAdListener adListener) {
        super(mActivity, new SceneAdRequest(adPosition), params, adListener);
        // The listener reaches the superclass constructor unwrapped; this call then hands the
        // superclass the wrapped version.
        setAdListener(adListener);
    }

    /**
     * Two gates skip the SDK load and report through onAdFailed: the ad SDK has not been
     * initialized after privacy consent, or AppConfigManager has closed ads.
     */
    @Override
    public void load() {
        if (!ServiceManager.getInstance().getAppBuildConfig().initializationOnAgreePrivacyIsHasInitAdSDK()) {
            if (listenerWrapper != null) {
                listenerWrapper.onAdFailed("sdk未初始化");
            }
            return;
        }

        if (AppConfigManager.getInstance().isCloseADConsiderPromoting()) {
            if (listenerWrapper != null) {
                listenerWrapper.onAdFailed("广告屏蔽了");
            }
            return;
        }
        super.load();
    }

    @Override
    public void setAdListener(IAdListener adListener) {
        // A new wrapper on each call; null is accepted because the wrapper checks its delegate
        // before every forward.
        listenerWrapper = new ListenerWrapper(adListener);
        super.setAdListener(listenerWrapper);
    }

    @Override
    public void show(Activity activity) {
        // Same two gates as load, but failures surface as onAdShowFailed with no message.
        if (!ServiceManager.getInstance().getAppBuildConfig().initializationOnAgreePrivacyIsHasInitAdSDK()) {
            if (listenerWrapper != null) {
                listenerWrapper.onAdShowFailed();
            }
            return;
        }

        if (AppConfigManager.getInstance().isCloseADConsiderPromoting()) {
            if (listenerWrapper != null) {
                listenerWrapper.onAdShowFailed();
            }
           return;
        }

        super.show(activity);
    }

    /**
     * Pass-through listener that forwards each callback only when a delegate was given, so gate
     * failures never call into a null listener.
     */
    public static class ListenerWrapper implements IAdListener {
        private final IAdListener delegate;

        public ListenerWrapper(IAdListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onAdLoaded() {
            if (delegate != null) {
                delegate.onAdLoaded();
            }
        }

        @Override
        public void onAdShowed() {
            if (delegate != null) {
                delegate.onAdShowed();
            }
        }

        @Override
        public void onAdShowFailed() {
            if (delegate != null) {
                delegate.onAdShowFailed();
            }
        }

        @Override
        public void onAdFailed(String msg) {
            if (delegate != null) {
                delegate.onAdFailed(msg);
            }
        }

        @Override
        public void onStimulateSuccess() {
            if (delegate != null) {
                delegate.onStimulateSuccess();
            }
        }

        @Override
        public void onRewardFinish() {
            if (delegate != null) {
                delegate.onRewardFinish();
            }
        }

        @Override
        public void onAdClosed() {
            if (delegate != null) {
                delegate.onAdClosed();
            }
        }

        @Override
        public void onAdClicked() {
            if (delegate != null) {
                delegate.onAdClicked();
            }
        }

        @Override
        public void onVideoFinish() {
            if (delegate != null) {
                delegate.onVideoFinish();
            }
        }

        @Override
        public void onSkippedVideo() {
            if (delegate != null) {
                delegate.onSkippedVideo();
            }
        }
    }
}
