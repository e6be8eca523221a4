/*
 * Forwards each ad lifecycle callback to the wrapped IAdListener when one is present. A null
 * listener turns every callback into a no-op. getSourceListener returns the wrapped object so
 * callers can reach or compare against the original.
 */
package com.obraren.sceneadsdk.adcore.core;

public class AdListenerWrapper implements IAdListenerProxy {

    private IAdListener listener;

    public AdListenerWrapper(IAdListener listener) {
        this.listener = listener;
    }

    @Override
    public IAdListener getSourceListener() {
        return listener;
    }

    @Override
    public void onAdClicked() {
        // Every forwarding method uses the same null check, so the wrapper can be built with null
        // and passed around freely.
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onAdFailed(String reason) {
        if (listener != null) {
            listener.onAdFailed(reason);
        }
    }

    @Override
    public void onAdLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onAdShowFailed() {
        if (listener != null) {
            listener.onAdShowFailed();
        }
    }

    @Override
    public void onAdShowed() {
        if (listener != null) {
            listener.onAdShowed();
        }
    }

    @Override
    public void onRewardFinish() {
        if (listener != null) {
            listener.onRewardFinish();
        }
    }

    @Override
    public void onSkippedVideo() {
        if (listener != null) {
            listener.onSkippedVideo();
        }
    }

    @Override
    public void onStimulateSuccess() {
        if (listener != null) {
            listener.onStimulateSuccess();
        }
    }

    @Override
    public void onVideoFinish() {
        if (listener != null) {
            listener.onVideoFinish();
        }
    }
}
