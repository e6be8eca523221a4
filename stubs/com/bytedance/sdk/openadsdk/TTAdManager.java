// Stand-in for the CSJ (Pangle/bytedance) ad SDK: makes ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    /** The stand-in has no ad network behind it: every request ends with no fill. */
    public static final int ERROR_NO_FILL = 20001;
    /** Request made before TTAdSdk.init with an app id. */
    public static final int ERROR_NOT_INIT = 40000;
    /** Request without a code id. */
    public static final int ERROR_CODE_ID = 40006;

    public TTAdNative createAdNative(Context context) {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new TTAdNative() {
            @Override
            public void loadNativeAd(final AdSlot slot, final NativeAdListener listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(ERROR_NO_FILL, "no ad for code id " + slot.getCodeId());
                    }
                });
            }

            @Override
            public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TTAdSdk.isInitSuccess()) {
                            listener.onError(ERROR_NOT_INIT, "sdk not init");
                        } else if (slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
                            listener.onError(ERROR_CODE_ID, "code id is empty");
                        } else {
                            listener.onSplashAdLoad(new TTSplashAd(context, slot.getCodeId()));
                        }
                    }
                });
            }
        };
    }
}
