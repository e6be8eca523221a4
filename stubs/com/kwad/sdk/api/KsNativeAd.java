// Stand-in for the Kuaishou ad SDK: a loaded native ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface KsNativeAd {

    View getVideoView(Context context, boolean videoSoundEnable);

    String getActionDescription();

    String getAdDescription();

    String getAppIconUrl();

    List<KsImage> getImageList();

    String getAdSource();

    String getAppName();

    /**
     * 1 为下载类广告
     */
    int getInteractionType();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    interface AdInteractionListener {

        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
    }
}
