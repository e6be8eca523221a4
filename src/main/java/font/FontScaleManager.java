/*
 * Forces the font scale of a Resources configuration to 1.0, so text ignores the system font-size
 * setting. getTargetFontAdaptation ignores its argument and always returns that constant.
 */
package font;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * 字体适配：应用内文字不随系统字体大小缩放，固定为标准大小
 */
public class FontScaleManager {

    private static final float TARGET_FONT_SCALE = 1.0f;

    private static final FontScaleManager INSTANCE = new FontScaleManager();

    public static FontScaleManager getInstance() {
        return INSTANCE;
    }

    public float getTargetFontAdaptation(Resources resources) {
        return TARGET_FONT_SCALE;
    }

    public Resources fontAdaptation(Resources resources) {
        if (resources == null) {
            return null;
        }
        Configuration configuration = resources.getConfiguration();
        float target = getTargetFontAdaptation(resources);
        // Updates only when the scale differs, e.g. a system scale of 1.3 is reset to 1.0 while
        // 1.0 is left alone. The Resources passed in is changed in place and returned.
        if (configuration.fontScale != target) {
            configuration.fontScale = target;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
