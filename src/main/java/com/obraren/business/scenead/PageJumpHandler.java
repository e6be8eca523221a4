/*
 * Strategy for opening a page from a parsed LaunchParam; SceneAdLaunchRouter picks the
 * implementation by type.
 */
package com.obraren.business.scenead;

import android.content.Context;

public interface PageJumpHandler {
    void jumpPage(Context context, LaunchParam params);
}
