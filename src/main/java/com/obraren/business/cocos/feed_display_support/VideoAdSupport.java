/*
 * Loads and shows ad placements for the game, keyed by a position string, and reports each ad
 * event to the script through a ResultCallback as JSON holding the position and a numeric status.
 * loadAdSdk creates one AdWorker per position and reuses it on later calls, marking the position
 * unloaded until the worker reports onAdLoaded; showAd then shows the ad only once that flag is
 * true. Per-position maps carry state from showAd and from loading into the listener: a tip set by
 * showAd is displayed in the tip view, and an eCPM captured on load is uploaded when the ad shows.
 * After destroy releases the workers and the activity, loads return null and queued shows are
 * skipped.
 */
package com.obraren.business.cocos.feed_display_support;

import android.app.Activity;
import android.text.TextUtils;

import com.obraren.business.utils.StatisticsUtils;
import com.obraren.business.view.AdTipView;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import services.ServiceManager;
import thread.ThreadUtils;

public class VideoAdSupport {
    private static final String TAG = "VideoAdSupport";

    /**
     * Holds one worker per position, created on the first load and kept until destroy.
     */
    HashMap<String, AdWorker> ads = new HashMap<>();
    /**
     * Becomes true only in the worker's onAdLoaded, and is reset to false at the start of each
     * load.
     */
    HashMap<String, Boolean> adLoaded = new HashMap<>();
    /**
     * Records the eCPM of reward-video ads per position at load time, for upload when the ad
     * shows.
     */
    HashMap<String, Double> ecpmMap = new HashMap<>();
    /**
     * Holds the custom tip per position as set by showAd; an absent entry means the default tip is
     * used.
     */
    HashMap<String, String> tipMap = new HashMap<>();

    private Activity activity;
    private AdTipView adTipView;
    /**
     * Set by destroy and checked inside the posted show, so a show queued before destroy does
     * nothing.
     */
    private boolean destroyed;

    public VideoAdSupport(Activity activity) {
        this.activity = activity;
    }

    public void destroy() {
        this.destroyed = true;
        for (AdWorker ad : ads.values()) {
            if (ad != null) {
                ad.destroy();
            }
        }
        ads.clear();
        adLoaded.clear();
        if (adTipView != null) {
            adTipView.hideAdTip();
            adTipView = null;
        }
        // Clearing the activity makes any later loadAdSdk call return null.
        activity = null;
    }

    public AdWorker loadAdSdk(JSONObject obj, ResultCallback callback) throws JSONException {
        // Returns null for a missing object or once destroy has cleared the activity.
        if (obj == null || ads == null || activity == null) {
            return null;
        }

        final String position = obj.optString("position");
        // The listener captures this resObj and this call's callback. Every event of the worker
        // reports through the callback of the position's first load, and later loads that pass
        // another callback do not replace it.
        final JSONObject resObj = new JSONObject();
        resObj.put("position", position);
        AdWorker ad = ads.get(position);
        // Marking the position unloaded before loading keeps showAd from showing until onAdLoaded
        // fires again.
        adLoaded.put(position, false);

        if (ad == null) {
            ad = new AdWorker(activity, new SceneAdRequest(position), null, new IAdListener() {
                @Override
                public void onAdLoaded() {
                    adLoaded.put(position, true);
                    LogUtils.logi(TAG, "onAdLoaded");
                    try {
                        // Status values are 1 loaded, 2 load failed, 3 clicked, 4 shown, 5 show
                        // failed, 6 closed, 7 video finished, 8 onStimulateSuccess, 9
                        // onRewardFinish and 10 skipped.
                        resObj.put("status", 1);
                        callback.call(resObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    AdWorker sceneAdLoader = ads.get(position);
                    // The eCPM is kept only for reward-video ads, read through the worker stored
                    // for this position.
                    if (sceneAdLoader != null && sceneAdLoader.getAdInfo() != null && sceneAdLoader.getAdInfo().getAdSourceType() == AdSourceType.REWARD_VIDEO) {
                        ecpmMap.put(position, sceneAdLoader.getAdInfo().getEcpm());
                    }
                }

                @Override
                public void onAdFailed(String error) {
                    LogUtils.logi(TAG, "onAdFailed " + error);

                    try {
                        resObj.put("status", 2);
                        callback.call(resObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject param = new JSONObject();
                    try {
                        param.put("position", position);
                        param.put("reason", error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A load failure is also sent as a statistics event, with the error text as
                    // its reason.
                    StatisticsUtils.statiscisData("idiomsdk_ad_fail", param);
                }

                @Override
                public void onAdShowed() {
                    LogUtils.logi(TAG, "onAdShowed");
                    try {
                        resObj.put("status", 4);
                        callback.call(resObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The tip view is created once and reused; an existing view is hidden before
                    // new data is shown.
                    if (adTipView == null) {
                        adTipView = new AdTipView(activity);
                    } else {
                        adTipView.hideAdTip();
                    }

                    String tip = tipMap.get(position);
                    // A tip passed to showAd goes through showAdTip; otherwise a fixed default
                    // message goes through showCommonAdTip.
                    if (!TextUtils.isEmpty(tip)) {
                        adTipView.updateData(position, tip, null);
                        adTipView.showAdTip(position);
                    } else {
                        adTipView.updateData(position, "观看完整视频即可获得福利", null);
                        adTipView.showCommonAdTip(position);
                    }

                    if (ecpmMap.containsKey(position)) {
                        try {
                            // Upload errors are only logged, so a failed upload does not interrupt
                            // the shown ad.
                            ServiceManager.getInstance().getMainService().uploadRewardVideoEcpm(ecpmMap.get(position), null, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onAdClicked() {
                    LogUtils.logi(TAG, "onAdClicked");
                    try {
                        resObj.put("status", 3);
                        callback.call(resObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdShowFailed() {
                    LogUtils.logi(TAG, "onAdShowFailed");
                    try {
                        resObj.put("status", 5);
                        callback.call(resObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClosed() {
                    LogUtils.logi(TAG, "onAdClosed");
                    try {
                        resObj.put("status", 6);
                        callback.call(resObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Closing the ad also hides the tip that appeared with it.
                    if (adTipView != null) {
                        adTipView.hideAdTip();
                    }
                }

                @Override
                public void onVideoFinish() {
                    LogUtils.logi(TAG, "onVideoFinish");
                    try {
                        resObj.put("status", 7);
                        callback.call(resObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStimulateSuccess() {
                    LogUtils.logi(TAG, "onStimulateSuccess");
                    try {
                        resObj.put("status", 8);
                        callback.call(resObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRewardFinish() {
                    LogUtils.logi(TAG, "onRewardFinish");
                    try {
                        resObj.put("status", 9);
                        callback.call(resObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    LogUtils.logi(TAG, "onSkippedVideo");
                    try {
                        resObj.put("status", 10);
                        callback.call(resObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            ads.put(position, ad);
        }

        // load runs on every call, even for an existing worker, so a position can be loaded again
        // after it has been shown.
        ad.load();

        JSONObject param = new JSONObject();
        try {
            param.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 统计广告请求
        StatisticsUtils.statiscisData("idiomsdk_ad_request", param);

        // The returned worker is the same instance that is stored in ads.
        return ad;

    }

    public void showAd(JSONObject obj) throws JSONException {
        if (ads == null) {
            return;
        }

        final String position = obj.optString("position");
        final String tip = obj.optString("tip");
        // The tip is stored or cleared before the loaded checks, so it still applies to the next
        // show of this position even if this call returns early.
        if (!TextUtils.isEmpty(tip)) {
            tipMap.put(position, tip);
        } else {
            tipMap.remove(position);
        }

        final AdWorker ad = ads.get(position);
        if (ad == null) {
            return;
        }

        Boolean loaded = adLoaded.get(position);
        // The ad shows only after onAdLoaded has set the flag; while a load is in flight or after
        // it failed, the flag is false and nothing happens.
        if (!loaded) {
            return;
        }

        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // destroy may run between posting and running, so the flag is checked on the UI
                // thread before the activity is used.
                if (destroyed) {
                    return;
                }
                ad.show(activity);
            }
        }, false);
    }
}
