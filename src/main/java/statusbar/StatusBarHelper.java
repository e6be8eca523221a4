/*
 * Switches a window's status bar between light and dark icons by setting or clearing one flag in
 * the decor view's system UI visibility.
 */
package statusbar;

import android.app.Activity;
import android.view.View;

/**
 * 状态栏文字颜色：亮色状态栏(深色文字)的开关
 */
public class StatusBarHelper {

    public static void enableLightStatusBar(Activity activity) {
        setLightStatusBar(activity, true);
    }

    public static void clearLightStatusBar(Activity activity) {
        setLightStatusBar(activity, false);
    }

    private static void setLightStatusBar(Activity activity, boolean light) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Reads the current flags and changes only the light-status-bar bit, so any other system
        // UI flags already set are kept.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
