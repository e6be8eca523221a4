/*
 * Adapts the game SDK's image hook to Universal Image Loader, showing each URL with the default
 * options and ignoring the context and int arguments.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.bqgame;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import image.ImageOptionUtils;

public class GameImageLoader implements com.cmcm.cmgame.ImageLoader {
    @Override
    public void loadImage(Context context, String s, ImageView imageView, int i) {
        ImageLoader.getInstance().displayImage(s, imageView, ImageOptionUtils.getDefaultOption());
    }
}
