/*
 * Adapts a NativeUnifiedADData object to the NativeAd interface and binds it to views. Binding
 * needs the views inside a NativeAdContainer. The list form of doRegister first looks for one
 * among the click view's ancestors, and if none is found it adds a new container holding a small
 * proxy click view. Exposure and click events become the base class's show and click
 * notifications. Ad errors go to StatisticsManager together with the ids kept in the fields.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通自渲染广告
 */

public class GdtNativeAd extends NativeAd<NativeUnifiedADData> {

    /**
     * Scene ad id, position id and source type are used only for the error statistics sent from
     * onADError.
     */
    private final String sceneAdId;
    private final String sourceType;
    private final String positionId;

    /** 新建的点击View的宽高 */
    private static final int CLICK_VIEW_SIZE = PxUtils.dip2px(15);

    public GdtNativeAd(NativeUnifiedADData nativeAdObj, String sceneAdId, String positionId,
                       String sourceType, IAdListener adListener) {
        super(nativeAdObj, adListener);
        this.sceneAdId = sceneAdId;
        this.positionId = positionId;
        this.sourceType = sourceType;
    }

    /**
     * Checks by reflection whether NativeAd declares registerView(ViewGroup, List). If it does,
     * this method does nothing more. If it doesn't, the exception is printed, a warning is logged,
     * and the list overload is called with aTagView as the only extra click view.
     */
    @Override
    protected void doRegister(@NonNull ViewGroup aImageOrAnimationView, @NonNull View aTagView) {
        boolean useNewRegisterMethod = false;
        Class<?>[] classes = {ViewGroup.class, List.class};
        try {
            NativeAd.class.getDeclaredMethod("registerView", classes);
            useNewRegisterMethod = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }


        if (!useNewRegisterMethod) {
            LogUtils.logw(null, "该版本主SDK，不支持仅素材可点击");
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(aTagView);
            doRegister(aImageOrAnimationView, clickViewList);
        }
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDesc();
    }

    @Override
    public String getBtnText() {
        return "查看详情";
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // The list is built on the first call and cached in mImageUrlList, so later calls return
        // that same list. For example, images a and b give [a, b], while an empty image list with
        // image URL c gives [c].
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            List<String> imgList = mNativeAdObj.getImgList();
            if (imgList == null || imgList.isEmpty()) {
                mImageUrlList.add(mNativeAdObj.getImgUrl());
            } else {
                mImageUrlList.addAll(imgList);
            }
        }
        return mImageUrlList;
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getSourceType() {
        return "GDT";
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public boolean isIsApp() {
        return mNativeAdObj.isAppAd();
    }

    @Override
    public void unRegisterView() {
        // Destroys the ad object. The null check skips this when no ad object is held.
        if (mNativeAdObj != null) {
            mNativeAdObj.destroy();
        }
    }

    @Override
    public int getAdTag() {
        return 0;
    }

    @Override
    public View getAdvancedView() {
        return null;
    }

    /**
     * Walks up from the view's direct parent and tests at most six ancestors (i from 0 to 5). It
     * stops at the first NativeAdContainer or at the top of the tree, and returns null if none is
     * found. For example, a container that is the parent of the view's parent is found when i is
     * 1.
     */
    private NativeAdContainer findNativeAdContainer(ViewGroup currentClickView) {
        NativeAdContainer currentNativeAdContainer = null;
        ViewParent parent = currentClickView.getParent();
        int maxFindParentCount = 5;
        for (int i = 0; i <= maxFindParentCount; i++) {
            if (parent instanceof NativeAdContainer) {
                currentNativeAdContainer = (NativeAdContainer) parent;
                break;
            }
            if (parent == null) {
                break;
            }
            parent = parent.getParent();
        }
        return currentNativeAdContainer;
    }

    @Override
    protected void doRegister(@NonNull ViewGroup clickView, @NonNull List<View> clickExtraViews) {
        // Nothing is bound when the click view is missing or the extra view list is null or empty.
        // The list must be non-empty because the fallback below uses its first item.
        if (clickView == null || clickExtraViews == null || clickExtraViews.size() <= 0) {
            return;
        }

        Context context = clickView.getContext();
        // The search checks only up to six ancestors, so a container further up is missed and a
        // new one is added.
        NativeAdContainer nativeContainer = findNativeAdContainer(clickView);
        List<View> bindClickViews = clickExtraViews;
        // If no container wraps clickView, a new one is added over the whole of clickView. A 15 dp
        // view inside it becomes the only bound click view; a click on the first extra view clicks it.
        if (nativeContainer == null) {
            nativeContainer = new NativeAdContainer(context);
            final View view = new View(context);

            clickView.addView(nativeContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            bindClickViews = new ArrayList<>();
            bindClickViews.add(view);
            nativeContainer.addView(view, CLICK_VIEW_SIZE, CLICK_VIEW_SIZE);

            // 原点击View的点击转发给容器内新建的View
            clickExtraViews.get(0).setOnClickListener(v -> view.performClick());
        }

        LogUtils.logi(null, "doRegister clickView " + clickExtraViews.size());
        // Binds the ad to the found or newly added container with the chosen click views, then
        // sets the event listener.
        mNativeAdObj.bindAdToView(context, nativeContainer, null, bindClickViews);
        mNativeAdObj.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                notifyAdShow();
            }

            @Override
            public void onADClicked() {
                notifyAdClick();
            }

            @Override
            public void onADError(AdError adError) {
                // For example, code 12 with message x gives the text "12-GDTNativeAd onADError:
                // x".
                String errorMsg = adError.getErrorCode() + "-GDTNativeAd onADError: " + adError.getErrorMsg();
                StatisticsManager.getIns(SceneAdSdk.getApplication())
                        .doAdErrorStat(1, sceneAdId, positionId, sourceType, errorMsg);
            }

            @Override
            public void onADStatusChanged() {

            }
        });
    }

}
