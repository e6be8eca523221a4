/*
 * Base for a source's native ad, wrapping the SDK's ad object and the listener that receives click
 * and show events. Subclasses supply the material getters and call notifyAdClick or notifyAdShow,
 * which do nothing while no listener is set. registerView forwards to the single-view doRegister;
 * the list overload is not called from this class.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.List;

/**
 * 原生广告数据：标题、描述、图片等素材，及点击/曝光的注册
 *
 * @param <T> 广告源SDK的原生广告对象
 */
public abstract class NativeAd<T> {

    /**
     * The source SDK's ad object, as passed to the constructor.
     */
    protected T mNativeAdObj;
    /**
     * Left null by this class; any value comes from a subclass.
     */
    protected List<String> mImageUrlList;
    @Nullable
    protected IAdListener mAdListener;

    public NativeAd(T nativeAdObj, @Nullable IAdListener adListener) {
        this.mNativeAdObj = nativeAdObj;
        this.mAdListener = adListener;
    }

    /**
     * Passing null silences later click and show notifications.
     */
    public void setAdListener(@Nullable IAdListener adListener) {
        this.mAdListener = adListener;
    }

    protected void notifyAdClick() {
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    protected void notifyAdShow() {
        if (mAdListener != null) {
            mAdListener.onAdShowed();
        }
    }

    /**
     * 注册广告点击与曝光，由子类实现其中一种形式
     */
    /**
     * 绑定展示广告的视图：container 为广告容器，view 为可点击的视图
     */
    public void registerView(@NonNull ViewGroup container, @NonNull View view) {
        // Calls the single-view overload.
        doRegister(container, view);
    }

    /**
     * Empty by default, so a subclass that does not override it registers nothing.
     */
    protected void doRegister(@NonNull ViewGroup container, @NonNull View view) {
    }

    protected void doRegister(@NonNull ViewGroup container, @NonNull List<View> views) {
    }

    public abstract String getBtnText();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract List<String> getImageUrlList();

    public abstract String getSource();

    public abstract String getSourceType();

    public abstract String getTitle();

    public abstract boolean isIsApp();

    public abstract void unRegisterView();

    public abstract int getAdTag();

    public abstract View getAdvancedView();
}
