// Stand-in for the CSJ (Pangle/bytedance) ad SDK: makes ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TTAdManager {
    /** Request made before TTAdSdk.init with an app id. */
    public static final int ERROR_NOT_INIT = 40000;
    /** Request without a code id. */
    public static final int ERROR_CODE_ID = 40006;

    /** A request is filled when the SDK has an app id and the request a code id; else the error code, 0 when filled. */
    private static int errorOf(AdSlot slot) {
        if (!TTAdSdk.isInitSuccess()) {
            return ERROR_NOT_INIT;
        }
        return slot.getCodeId() == null || slot.getCodeId().isEmpty() ? ERROR_CODE_ID : 0;
    }

    private static String messageOf(int error) {
        return error == ERROR_NOT_INIT ? "sdk not init" : "code id is empty";
    }

    public TTAdNative createAdNative(Context context) {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new TTAdNative() {
            @Override
            public void loadNativeAd(final AdSlot slot, final NativeAdListener listener) {
                handler.post(() -> {
                    int error = errorOf(slot);
                    if (error != 0) {
                        listener.onError(error, messageOf(error));
                        return;
                    }
                    // Every valid request fills with at least one ad: adCount 0 or 1 gives one ad,
                    // and 3 gives three. The SDK may instead report no fill.
                    List<TTNativeAd> ads = new ArrayList<>();
                    for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                        ads.add(new LoadedNativeAd(context, slot.getCodeId()));
                    }
                    listener.onNativeAdLoad(ads);
                });
            }

            @Override
            public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
                handler.post(() -> {
                    int error = errorOf(slot);
                    if (error != 0) {
                        listener.onError(error, messageOf(error));
                    } else {
                        listener.onSplashAdLoad(new TTSplashAd(context, slot.getCodeId()));
                    }
                });
            }

            @Override
            public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
                handler.post(() -> {
                    int error = errorOf(slot);
                    if (error != 0) {
                        listener.onError(error, messageOf(error));
                    } else {
                        listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.getCodeId()));
                    }
                });
            }

            @Override
            public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
                handler.post(() -> {
                    int error = errorOf(slot);
                    if (error != 0) {
                        listener.onError(error, messageOf(error));
                    } else {
                        listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot.getCodeId()));
                    }
                });
            }
        };
    }

    /** A native ad of the stand-in: a text view with its code id, no pictures, not a download ad. */
    private static class LoadedNativeAd implements TTNativeAd {
        private final TextView view;
        private final String title;

        LoadedNativeAd(Context context, String codeId) {
            // The view is only text with the code id, while the SDK's ad carries real creative and
            // pictures.
            title = "广告 " + codeId;
            view = new TextView(context);
            view.setText(title);
        }

        @Override
        public List<TTImage> getImageList() {
            return Collections.emptyList();
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getDescription() {
            return title;
        }

        @Override
        public Bitmap getAdLogo() {
            return null;
        }

        @Override
        public int getImageMode() {
            return 0;
        }

        @Override
        public View getAdView() {
            return view;
        }

        @Override
        public String getButtonText() {
            return null;
        }

        @Override
        public TTImage getIcon() {
            return null;
        }

        @Override
        public String getSource() {
            return "穿山甲";
        }

        @Override
        public int getInteractionType() {
            return 3;
        }

        /**
         * The listener is dropped. The SDK calls it only for download ads, and this stub never
         * makes one.
         */
        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        /** Clicks on the views are reported; the show when the container is on screen. */
        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
            for (View clickView : clickViews) {
                clickView.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
            for (View creativeView : creativeViews) {
                creativeView.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
            }
            // Here, being attached alone counts as a show, with no check that the container is
            // visible, which the SDK does check.
            if (container.isAttachedToWindow()) {
                listener.onAdShow(this);
                return;
            }
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    container.removeOnAttachStateChangeListener(this);
                    listener.onAdShow(LoadedNativeAd.this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}
