/*
 * Describes one ad entry: its image, label, jump protocol and view registration.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data;

import android.view.View;

public interface HudongAdItem {
    String getImage();
    String getLabel();

    String getJumpProtocol();

    void regView(View view);
}
