/*
 * Builds toasts from the application context of whatever context is passed; showSingleToast shows
 * one with the short duration.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具
 */
public class ToastUtils {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }

    public static void showSingleToast(Context context, String text) {
        makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
