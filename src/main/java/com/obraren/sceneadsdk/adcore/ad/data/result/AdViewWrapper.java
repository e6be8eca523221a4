/*
 * Wraps another NativeAdRender so that its ad container sits inside a NativeAdContainer. The
 * constructor puts the new container into the old container's place in the view tree and then
 * nests the old container inside it. Afterwards getAdContainer returns the new container, and
 * every other call goes straight to the wrapped render.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * 信息流原生模板，广点通仅支持使用特定的包裹容器
 * {@link NativeAdContainer}
 */
public class AdViewWrapper implements render.NativeAdRender {
    /**
     * Created from the wrapped container's context, and always made the parent of the wrapped
     * container.
     */
    protected final NativeAdContainer container;
    protected final render.NativeAdRender wrapped;

    public AdViewWrapper(render.NativeAdRender wrapped) {
        this.wrapped = wrapped;

        // The wrapped render must already have a non-null container here, or getContext throws a
        // NullPointerException.
        ViewGroup originContainer = wrapped.getAdContainer();
        container = new NativeAdContainer(originContainer.getContext());

        // When the old container has no parent, it is only moved into the new one, and the caller
        // must attach the new container itself.
        if (originContainer.getParent() != null) {
            ViewGroup parent = (ViewGroup) originContainer.getParent();
            int index = parent.indexOfChild(originContainer);
            // The index and layout params are read before removal so that the new container takes
            // the same slot. Removing the old container first also matters because addView at the
            // end refuses a view that still has a parent.
            ViewGroup.LayoutParams params = originContainer.getLayoutParams();
            // 将广告容器添加到这里
            parent.removeView(originContainer);
            // Added at the wrapped container's position with its layout params; the wrapped
            // container fills the new container, or keeps wrapping its content.
            parent.addView(container, index, params);
            int width = params.width == ViewGroup.LayoutParams.WRAP_CONTENT ? params.width : ViewGroup.LayoutParams.MATCH_PARENT;
            int height = params.height == ViewGroup.LayoutParams.WRAP_CONTENT ? params.height : ViewGroup.LayoutParams.MATCH_PARENT;
            originContainer.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
        container.addView(originContainer);
    }

    @Override
    public void setEnableDownloadGuide(boolean enable) {
        wrapped.setEnableDownloadGuide(enable);
    }

    @Override
    public void setWrapHeight(boolean wrapHeight) {
        wrapped.setWrapHeight(wrapHeight);
    }

    @Override
    public void setNativeDate(NativeAd<?> nativeAd) {
        wrapped.setNativeDate(nativeAd);
    }

    @Override
    public <T extends ViewGroup> T getAdContainer() {
        return (T) container;
    }

    @Override
    public int getAdContainerLayout() {
        return wrapped.getAdContainerLayout();
    }

    @NonNull
    @Override
    public View getClickView() {
        return wrapped.getClickView();
    }

    @Override
    public ViewGroup getBannerContainer() {
        return wrapped.getBannerContainer();
    }

    @Override
    public TextView getDesTV() {
        return wrapped.getDesTV();
    }

    @Override
    public ImageView getIconIV() {
        return wrapped.getIconIV();
    }

    @Override
    public ImageView getBannerIV() {
        return wrapped.getBannerIV();
    }

    @Override
    public TextView getBtnTV() {
        return wrapped.getBtnTV();
    }

    @Override
    public TextView getAdTitleTV() {
        return wrapped.getAdTitleTV();
    }

    @Override
    public Context getContext() {
        return wrapped.getContext();
    }

    @Override
    public ImageView getAdTagIV() {
        return wrapped.getAdTagIV();
    }

    @Override
    public void setDisplayMarquee(boolean displayMarquee) {
        wrapped.setDisplayMarquee(displayMarquee);
    }

    @Override
    public View getCloseBtn() {
        return wrapped.getCloseBtn();
    }
}
