/*
 * Base class for native ads whose templates handle clicks themselves: doRegister is empty, so
 * nothing is registered with the ad object.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 不注册点击的原生广告
 * <p>使用这个type的自定义原生模板，必须自己实现广告点击</p>
 *
 * @see #doRegister(ViewGroup, View)  模板需要自己处理好点击
 */
public abstract class BaseNativeAd<T> extends NativeAd<T> {

    /**
     * Passes the ad object and listener straight to NativeAd.
     */
    public BaseNativeAd(T nativeAdObj, @Nullable IAdListener adListener) {
        super(nativeAdObj, adListener);
    }

    @Override
    public void doRegister(@NonNull ViewGroup aImageOrAnimationView, @NonNull View aTagView) {

    }
}
