/*
 * Adapts an mbridge Campaign to NativeAd, keeping the MBNativeHandler and the ViewGroup given at
 * construction. getAdvancedView builds a media view with an ad-choice badge in its bottom-end
 * corner. Registration and unregistration both go through the handler with the construction-time
 * group, not the container passed to doRegister. A show is reported right after registering, but
 * only when a handler exists.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.widget.MBAdChoice;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * mbridge原生广告包装类
 *
 */

public class MobvistaNativeAd extends NativeAd<Campaign> {

    private MBNativeHandler nativeHandler;
    private ViewGroup registerGroup;
    private ViewGroup container;
    /**
     * Taken from the construction group and replaceable through updateContext; getAdvancedView
     * uses whichever context is current when it is called.
     */
    private Context context;

    public MobvistaNativeAd(ViewGroup group, Campaign campaign,  MBNativeHandler nativeHandler, IAdListener adListener) {
        super(campaign, adListener);
        this.nativeHandler = nativeHandler;
        this.container = group;
        // The group must not be null, because its context is read here.
        this.context = group.getContext();
    }

    @Override
    public int getAdTag() {
        return 0;
    }

    @Override
    public View getAdvancedView() {
        // Builds a new layout on each call. The media view fills the frame (-1 is MATCH_PARENT),
        // and the badge gets the width and height the campaign reports.
        FrameLayout layout = new FrameLayout(context);

        MBMediaView mbMediaView = new MBMediaView(context);
        mbMediaView.setAllowScreenChange(false);
        mbMediaView.setProgressVisibility(true);
        mbMediaView.setVideoSoundOnOff(true);

        layout.addView(mbMediaView, -1, -1);


        MBAdChoice mbAdChoice = new MBAdChoice(context);

        FrameLayout.LayoutParams adChoiceParams = new FrameLayout.LayoutParams(
                mNativeAdObj.getAdchoiceSizeWidth(),
                mNativeAdObj.getAdchoiceSizeHeight());

        adChoiceParams.gravity = Gravity.END | Gravity.BOTTOM;

        // Layout margins are in pixels, so the badge sits 10 px in from the bottom and end edges.
        adChoiceParams.bottomMargin = 10;
        adChoiceParams.setMarginEnd(10);



        layout.addView(mbAdChoice, adChoiceParams);
        // The campaign is set on both views after they are added to the layout.
        mbAdChoice.setCampaign(mNativeAdObj);
        mbMediaView.setNativeAd(mNativeAdObj);

        return layout;
    }

    @Override
    public String getBtnText() {
        return mNativeAdObj.getAdCall();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getAppDesc();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // Builds a new one-element list on each call with no caching.
        List<String> imageUrlList = new ArrayList<>();
        imageUrlList.add(mNativeAdObj.getImageUrl());
        return imageUrlList;
    }

    @Override
    public String getSource() {
        // Falls back to the package name when the app name is null or empty.
        return TextUtils.isEmpty(mNativeAdObj.getAppName()) ? mNativeAdObj.getPackageName() : mNativeAdObj.getAppName();
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getAppName();
    }

    @Override
    public boolean isIsApp() {
        // Any non-empty package name marks the ad as an app ad.
        return !TextUtils.isEmpty(mNativeAdObj.getPackageName());
    }

    @Override
    public String getSourceType() {
        return "mobvista";
    }

    @Override
    public void unRegisterView() {
        if (nativeHandler != null) {
            // Unregisters with the construction-time group, the same group doRegister registers
            // with; without a handler nothing happens.
            nativeHandler.unregisterView(container, mNativeAdObj);
        }
    }

    public void updateContext(Context context) {
        this.context = context;
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull List<View> mainViews) {
        // registerGroup records the container passed in, but the handler is given the
        // construction-time group. Without a handler nothing is registered and no show is
        // reported.
        this.registerGroup = container;
        if (nativeHandler != null) {
            nativeHandler.registerView(this.container, mainViews, this.mNativeAdObj);
            notifyAdShow();
        }
    }
}
