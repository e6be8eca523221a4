// Stand-in for the Kuaishou ad SDK: loads ads; a request is filled when the SDK has an app id and the request a position id.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    /** Request made before KsAdSDK.init with an app id. */
    public static final int ERROR_NOT_INIT = 40000;
    /** Request without a position id. */
    public static final int ERROR_POS_ID = 40004;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        handler.post(() -> {
            if (!KsAdSDK.isInit()) {
                listener.onError(ERROR_NOT_INIT, "sdk not init");
            } else if (scene.getPosId() <= 0) {
                listener.onError(ERROR_POS_ID, "posId is invalid");
            } else {
                List<KsNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
                    ads.add(new LoadedNativeAd(scene.getPosId()));
                }
                listener.onNativeAdLoad(ads);
            }
        });
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> adList);
    }

    /** A native ad of the stand-in: its video view is a text with its position id; no pictures, not a download ad. */
    private static class LoadedNativeAd implements KsNativeAd {
        private final String title;
        private TextView videoView;

        LoadedNativeAd(long posId) {
            title = "快手广告 " + posId;
        }

        @Override
        public View getVideoView(Context context, boolean videoSoundEnable) {
            if (videoView == null) {
                videoView = new TextView(context);
                videoView.setText(title);
            }
            return videoView;
        }

        @Override
        public String getActionDescription() {
            return null;
        }

        @Override
        public String getAdDescription() {
            return title;
        }

        @Override
        public String getAppIconUrl() {
            return null;
        }

        @Override
        public List<KsImage> getImageList() {
            return Collections.emptyList();
        }

        @Override
        public String getAdSource() {
            return "快手";
        }

        @Override
        public String getAppName() {
            return title;
        }

        @Override
        public int getInteractionType() {
            return 2;
        }

        /** Clicks on the views are reported; the show when the container is on screen. */
        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
            for (View clickView : clickViews) {
                clickView.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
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
