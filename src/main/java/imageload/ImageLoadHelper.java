package imageload;

import android.content.Context;
import android.widget.ImageView;

import com.cmcm.cmgame.utils.SdkGlobals;

/**
 * Loads images through the host's ImageLoader given at initCmGameSdk.
 */
public class ImageLoadHelper {
    public static void loadImage(Context context, String url, ImageView view) {
        SdkGlobals.getStatsReporter().loadImage(context, url, view, 0);
    }
}
