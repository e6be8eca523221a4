/*
 * Shows the ad's first image URL in the given ImageView through Universal Image Loader with the
 * default options. Nothing happens if the view is null or the URL list is null or empty, and the
 * stored ratio is not used.
 */
package com.obraren.sceneadsdk.adcore.ad.view.banner_render;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

import java.util.List;

public class ImageBannerRender extends AbstractBannerRender {

    private ImageView imageView;

    public ImageBannerRender(ImageView view) {
        imageView = view;
    }

    @Override
    public void render(NativeAd<?> nativeAd) {
        if (imageView == null) {
            return;
        }
        List<String> urls = nativeAd.getImageUrlList();
        if (urls == null || urls.isEmpty()) {
            return;
        }
        ImageLoader.getInstance().displayImage(
                urls.get(0),
                imageView,
                image.ImageOptionUtils.getDefaultOption()
        );
    }
}
