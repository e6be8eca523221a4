/*
 * Pluggable loader that puts a URL's image into an ImageView, given a default resource.
 */
package com.cmcm.cmgame;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(Context context, String url, ImageView view, int defRes);
}
