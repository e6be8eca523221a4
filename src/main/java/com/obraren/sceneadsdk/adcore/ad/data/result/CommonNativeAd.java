/*
 * Adapts a commonad.CommonAdData object to the NativeAd interface. It reads texts and URLs from
 * that object and turns its interaction callbacks into the base class's show and click
 * notifications.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.ArrayList;
import java.util.List;

public class CommonNativeAd extends NativeAd<commonad.CommonAdData> {

    public CommonNativeAd(commonad.CommonAdData mNativeAdObj, @Nullable IAdListener adListener) {
        super(mNativeAdObj, adListener);
    }

    @Override
    public void doRegister(@Nullable ViewGroup aImageOrAnimationView, @NonNull View aTagView) {
        // Only aTagView is registered, and aImageOrAnimationView is not used. Clicks and shows
        // reported by the ad object go to notifyAdClick and notifyAdShow.
        mNativeAdObj.registerView(aTagView, new commonad.CommonAdData.InteractionListener() {
            @Override
            public void onAdClicked() {
                notifyAdClick();
            }

            @Override
            public void onShow() {
                notifyAdShow();
            }
        });
    }

    @Override
    public String getBtnText() {
        String btnText = mNativeAdObj.getBtnText();
        // A null or empty button text from the ad object is replaced by a fixed default label.
        if (TextUtils.isEmpty(btnText)) {
            return "查看详情";
        }
        return btnText;
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getSubTitle();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // Each call builds a new one-item list that holds only the banner URL, which is added even
        // when it is null.
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add(mNativeAdObj.getBannerUrl());
        return imageUrls;
    }

    @Override
    public String getSource() {
        // Source and title both come from the ad's title.
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getSourceType() {
        return "commonad";
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public boolean isIsApp() {
        // The ad object's download flag decides whether this ad counts as an app ad.
        return mNativeAdObj.isDownLoad();
    }

    @Override
    public void unRegisterView() {

    }

    @Override
    public int getAdTag() {
        return 0;
    }

    @Override
    public View getAdvancedView() {
        return null;
    }
}
