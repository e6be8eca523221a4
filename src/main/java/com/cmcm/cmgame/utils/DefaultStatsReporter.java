package com.cmcm.cmgame.utils;

import android.content.Context;
import android.widget.ImageView;

import com.cmcm.cmgame.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image loading used until the host gives its own ImageLoader: Universal Image Loader when the
 * host has set it up, else the default picture only.
 */
public class DefaultStatsReporter implements ImageLoader {
    @Override
    public void loadImage(Context context, String url, ImageView view, int defRes) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.displayImage(url, view, new DisplayImageOptions.Builder().showImageOnLoading(defRes).showImageOnFail(defRes).build());
        } else if (defRes != 0) {
            view.setImageResource(defRes);
        }
    }
}
