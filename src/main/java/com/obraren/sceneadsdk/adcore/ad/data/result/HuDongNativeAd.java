/*
 * Wraps a HudongAdItem, which offers only an image and a label. The image serves as both the icon
 * and the sole image URL, the label as both title and source, and the remaining fields are 0, null
 * or false. Registering a view hands it to the item's regView and reports a show at once.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HudongAdItem;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * HuDong广告的原生广告包装类
 */
public class HuDongNativeAd extends NativeAd<HudongAdItem> {

    public HuDongNativeAd(HudongAdItem nativeAdObj, @Nullable IAdListener adListener) {
        super(nativeAdObj, adListener);
    }

    @Override
    public int getAdTag() {
        return 0;
    }

    @Override
    public View getAdvancedView() {
        return null;
    }

    @Override
    public String getBtnText() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getImage();
    }

    @Override
    public List<String> getImageUrlList() {
        // Builds a new one-element list on each call with no caching; a null image still gives a
        // list holding one null.
        ArrayList<String> imageUrlList = new ArrayList<>();
        imageUrlList.add(mNativeAdObj.getImage());
        return imageUrlList;
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getLabel();
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getLabel();
    }

    @Override
    public boolean isIsApp() {
        return false;
    }

    @Override
    public void doRegister(@NonNull ViewGroup container, @NonNull View view) {
        mNativeAdObj.regView(view);
        // The show is reported as soon as the view is registered, not from any callback of the
        // item.
        notifyAdShow();
    }

    @Override
    public String getSourceType() {
        return "HuDong";
    }

    @Override
    public void unRegisterView() {
    }
}
