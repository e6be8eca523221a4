/*
 * Adapts a KsNativeAd from the kwad SDK to NativeAd. The getters map its app name as the title,
 * its action description as the button label (with a default), its app icon, its images and its
 * interaction type. Registration passes the views to registerViewForInteraction and turns its
 * click and show callbacks into notifyAdClick and notifyAdShow, while the download-dialog hook
 * returns false. getKsNativeAd exposes the wrapped SDK object.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.kuaishoucore.R;

import java.util.ArrayList;
import java.util.List;

public class KuaiShouNativeAd extends NativeAd<KsNativeAd> {

    public KuaiShouNativeAd(KsNativeAd ksNativeAd, IAdListener adListener) {
        super(ksNativeAd, adListener);
    }

    @Override
    public int getAdTag() {
        return R.drawable.sceneadsdk_kuaishow_ks_ad_tag;
    }

    @Override
    public View getAdvancedView() {
        // Requests a new video view on every call, built with the application context rather than
        // an Activity.
        return mNativeAdObj.getVideoView(SceneAdSdk.getApplication(), true);
    }

    @Override
    public String getBtnText() {
        String actionDescription = mNativeAdObj.getActionDescription();
        // A null or empty action description falls back to the fixed label.
        return TextUtils.isEmpty(actionDescription) ? "查看详情" : actionDescription;
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getAppIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // Built once and cached in the inherited mImageUrlList; a null image list leaves it empty,
        // and later calls return the same list.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            List<KsImage> imageList = mNativeAdObj.getImageList();
            if (imageList != null) {
                for (KsImage ksImage : imageList) {
                    mImageUrlList.add(ksImage.getImageUrl());
                }
            }
        }
        return mImageUrlList;
    }

    /**
     * Gives callers direct access to the SDK object, outside the NativeAd getters.
     */
    public KsNativeAd getKsNativeAd() {
        return mNativeAdObj;
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getAdSource();
    }

    @Override
    public String getTitle() {
        // The title comes from the app name, not from a separate ad title.
        return mNativeAdObj.getAppName();
    }

    @Override
    public boolean isIsApp() {
        // 1: 下载类广告
        return mNativeAdObj.getInteractionType() == 1;
    }

    @Override
    public String getSourceType() {
        return "KuaiShou";
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull View view) {
        // Looks up registerView(ViewGroup, List) on NativeAd by reflection. Only when the lookup
        // fails is the single view wrapped in a list and registered through the list overload.
        // When the method exists, this overload registers nothing itself.
        boolean hasExistMethod = false;
        try {
            Class[] params = {ViewGroup.class, List.class};
            NativeAd.class.getDeclaredMethod("registerView", params);
            hasExistMethod = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (!hasExistMethod) {
            LogUtils.logw(null, "该版本主SDK，不支持仅素材可点击");
            List<View> views = new ArrayList<>();
            views.add(view);
            doRegister(container, views);
        }
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull List<View> mainViews) {
        // A null ad object or a null or empty view list registers nothing.
        if (mNativeAdObj == null || mainViews == null || mainViews.size() <= 0) {
            return;
        }
        // With no container, the first view is used if it is a ViewGroup, otherwise its parent. A
        // plain view with no parent leaves container null, and it is passed to the SDK that way.
        if (container == null) {
            View view = mainViews.get(0);
            if (view instanceof ViewGroup) {
                container = (ViewGroup) view;
            } else {
                if (view.getParent() != null) {
                    container = (ViewGroup) view.getParent();
                } else {
                    container = null;
                }
            }
        }
        // The same list serves as the clickable views; unlike the bytedance adapter, no download
        // listener is set here.
        mNativeAdObj.registerViewForInteraction(container, mainViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                KuaiShouNativeAd.this.notifyAdClick();
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                KuaiShouNativeAd.this.notifyAdShow();
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                // Returns false and does not use the click listener it is given.
                return false;
            }
        });
    }

    /**
     * Empty: nothing is released when unregistering.
     */
    @Override
    public void unRegisterView() {
    }
}
