/*
 * View side of the reward page: exposes its root, renders material, shows the remaining seconds
 * and releases its host.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed;

import android.view.View;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.MaterialDto;

public interface RewardView {

    View getContainer();

    void render(MaterialDto data);

    void destroy();

    void updateCountdown(int s);
}
