/*
 * Adapts a TTNativeAd from the bytedance SDK to the NativeAd interface. The getters map the SDK's
 * title, description, icon, images and interaction type, and supply a default button label when
 * the SDK gives none. Registration hands the views to registerViewForInteraction and turns its
 * click, creative-click and show callbacks into notifyAdClick and notifyAdShow. The AdLoader given
 * at construction is used only to build the download listener attached during registration.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.csjcore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲原生广告 包装类
 */
public class CsjNativeAd extends NativeAd<TTNativeAd> {

    private AdLoader adLoader;

    public CsjNativeAd(TTNativeAd ttNativeAd, IAdListener adListener, AdLoader adLoader) {
        super(ttNativeAd, adListener);
        this.adLoader = adLoader;
    }

    @Override
    public int getAdTag() {
        return R.drawable.sceneadsdk_module_csj_ad_tag;
    }

    @Override
    public View getAdvancedView() {
        return mNativeAdObj.getAdView();
    }

    @Override
    public String getBtnText() {
        String buttonText = mNativeAdObj.getButtonText();
        // A null or empty button text falls back to the fixed label.
        return TextUtils.isEmpty(buttonText)? "查看详情" : buttonText;
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDescription();
    }

    @Override
    public String getIconUrl() {
        TTImage icon = mNativeAdObj.getIcon();
        // With no icon object, the icon URL is null.
        if (icon != null) {
            return icon.getImageUrl();
        }
        return null;
    }

    @Override
    public List<String> getImageUrlList() {
        // Built once and cached in the inherited mImageUrlList, so later calls return the same
        // list even if the SDK's images change. A null image list leaves the cache empty.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            List<TTImage> imageList = mNativeAdObj.getImageList();
            if (imageList != null) {
                for (TTImage ttImage : imageList) {
                    mImageUrlList.add(ttImage.getImageUrl());
                }
            }
        }
        return mImageUrlList;
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getSource();
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public boolean isIsApp() {
        // 4: 下载类广告
        return mNativeAdObj.getInteractionType() == 4;
    }

    @Override
    public String getSourceType() {
        return "CSJ";
    }

    @Override
    public void doRegister(@NonNull ViewGroup container, @NonNull View view) {
        // Looks up registerView(ViewGroup, List) on NativeAd by reflection. Only when the lookup
        // fails is the single view wrapped in a list and passed to the list overload. When the
        // method exists, this overload registers nothing itself.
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
        // A null ad object or a null or empty view list registers nothing and attaches no
        // listener.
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
        // Separate copies of the same views become the click list and the creative list, so every
        // given view counts for both kinds of click.
        ArrayList<View> clickViews = new ArrayList<>(mainViews);
        ArrayList<View> creativeViews = new ArrayList<>(mainViews);
        // The download listener is set before registration, using the adLoader held since
        // construction.
        mNativeAdObj.setDownloadListener(new com.obraren.sceneadsdk.adcore.ad.listener.AppDownloadListener(adLoader));
        mNativeAdObj.registerViewForInteraction(container, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                CsjNativeAd.this.notifyAdClick();
            }

            // Creative clicks report the same notifyAdClick as plain clicks, so the two are not
            // told apart downstream.
            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                CsjNativeAd.this.notifyAdClick();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                CsjNativeAd.this.notifyAdShow();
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
