/*
 * Contract for a reward countdown: supply a plan, start ticking, ask whether it finished, then
 * release.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;

public interface CountdownPresenter {


    boolean isCountdownEnd();

    void setData(AdPlanDto plan);

    void destroy();

    void startCountDown();
}
