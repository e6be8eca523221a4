/*
 * Hands a URL to an external browsable activity and returns whether one was found and started.
 */
package com.obraren.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 用外部浏览器打开链接
     *
     * @return 是否已交给浏览器
     */
    public static boolean gotoBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // A non-Activity context has no task of its own to launch into, so a new task is
        // requested.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Resolving first avoids an exception when no installed app can open the link.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
