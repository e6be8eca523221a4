/*
 * Sends each event method here to an optional primary listener first and then to each non-null
 * listener in a list, in list order. Either part may be null and is then skipped. The ErrorInfo
 * form of onAdShowFailed passes the error only to listeners that implement IAdListener2, and the
 * others get the no-argument call.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

import java.util.List;

/**
 * 广告事件回调的组合执行
 *
 */

public class AdListenerGroup implements IAdListener2 {

    /**
     * When non-null, called before any listener in the list.
     */
    private final IAdListener primaryListener;
    /**
     * Stored as given, not copied, so changes the owner makes to the list affect later events.
     */
    private final List<IAdListener> listeners;

    public AdListenerGroup(IAdListener primaryListener, List<IAdListener> listeners) {
        this.primaryListener = primaryListener;
        this.listeners = listeners;
    }

    /**
     * Builds a group with no primary listener.
     */
    public AdListenerGroup(List<IAdListener> listeners) {
        this(null, listeners);
    }

    /**
     * Nothing here catches exceptions, so an exception from one listener stops the calls to all
     * listeners after it.
     */
    @Override
    public void onAdClicked() {
        if (primaryListener != null) {
            primaryListener.onAdClicked();
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        }
    }

    @Override
    public void onAdClosed() {
        if (primaryListener != null) {
            primaryListener.onAdClosed();
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        }
    }

    /**
     * The message is passed on unchanged, null included.
     */
    @Override
    public void onAdFailed(String s) {
        if (primaryListener != null) {
            primaryListener.onAdFailed(s);
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdFailed(s);
                }
            }
        }
    }

    @Override
    public void onAdLoaded() {
        if (primaryListener != null) {
            primaryListener.onAdLoaded();
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }
    }

    /**
     * In this form every listener gets the no-argument call, even those that implement
     * IAdListener2.
     */
    @Override
    public void onAdShowFailed() {
        if (primaryListener != null) {
            primaryListener.onAdShowFailed();
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdShowFailed();
                }
            }
        }
    }

    @Override
    public void onAdShowed() {
        if (primaryListener != null) {
            primaryListener.onAdShowed();
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdShowed();
                }
            }
        }
    }

    /**
     * Reward, video and skip events use the same order and null checks as the other events.
     */
    @Override
    public void onRewardFinish() {
        if (primaryListener != null) {
            primaryListener.onRewardFinish();
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    listener.onRewardFinish();
                }
            }
        }
    }

    @Override
    public void onSkippedVideo() {
        if (primaryListener != null) {
            primaryListener.onSkippedVideo();
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }
        }
    }

    @Override
    public void onStimulateSuccess() {
        if (primaryListener != null) {
            primaryListener.onStimulateSuccess();
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    listener.onStimulateSuccess();
                }
            }
        }
    }

    @Override
    public void onVideoFinish() {
        if (primaryListener != null) {
            primaryListener.onVideoFinish();
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    listener.onVideoFinish();
                }
            }
        }
    }

    /**
     * Checked per listener: an IAdListener2 gets the ErrorInfo, and any other listener gets
     * onAdShowFailed() without the error. A group of plain IAdListener objects therefore reports
     * no error details.
     */
    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
        if (primaryListener != null) {
            if (primaryListener instanceof IAdListener2) {
                ((IAdListener2) primaryListener).onAdShowFailed(errorInfo);
            } else {
                primaryListener.onAdShowFailed();
            }
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    if (listener instanceof IAdListener2) {
                        ((IAdListener2) listener).onAdShowFailed(errorInfo);
                    } else {
                        listener.onAdShowFailed();
                    }
                }
            }
        }
    }
}
