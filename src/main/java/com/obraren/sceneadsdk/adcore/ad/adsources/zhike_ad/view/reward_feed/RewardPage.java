/*
 * What a reward view needs from its host: an inflation context, a layout parent and a way to
 * close.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed;

import android.content.Context;
import android.view.ViewGroup;

public interface RewardPage {

    Context getContext();

    ViewGroup getContainerView();

    void closePage();

}
