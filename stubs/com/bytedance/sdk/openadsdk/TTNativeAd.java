// Stand-in for the CSJ (Pangle/bytedance) ad SDK: a loaded native ad.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {
    List<TTImage> getImageList();

    String getTitle();

    String getDescription();

    Bitmap getAdLogo();

    int getImageMode();

    View getAdView();

    String getButtonText();

    TTImage getIcon();

    String getSource();

    /**
     * 4 为下载类广告
     */
    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
