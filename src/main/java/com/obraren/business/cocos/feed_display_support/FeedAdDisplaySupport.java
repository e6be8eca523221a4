/*
 * Manages feed ads per ad position inside one container. Loading creates or reuses a hidden frame
 * for the position, places it in dp converted to pixels, replaces any earlier worker and starts a
 * new load. Three maps keyed by position hold the worker, a loaded flag and the frame; showing
 * needs all three plus a true flag, while hiding needs only the frame. Listener events reach the
 * game through the callback as position plus numeric status, and destroy frees every worker and
 * frame.
 */
package com.obraren.business.cocos.feed_display_support;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obraren.business.utils.StatisticsUtils;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息流广告：按游戏给的广告位和位置(x、y、width、height，单位dp)在容器中加载，显示或隐藏，
 * 状态与视频广告相同，通过 ResultCallback 回调 {"position":..,"status":..}
 */
public class FeedAdDisplaySupport {
    private static final String TAG = "FeedAdDisplaySupport";

    /**
     * A position's frame outlives reloads, while its worker and loaded flag are replaced on each
     * load.
     */
    private final HashMap<String, AdWorker> ads = new HashMap<>();
    private final HashMap<String, Boolean> adLoaded = new HashMap<>();
    private final HashMap<String, FrameLayout> adViews = new HashMap<>();

    private final ViewGroup feedContainer;
    private final Activity activity;
    /**
     * Set only by destroy and never cleared; load and show check it, hide does not.
     */
    private boolean destroyed;

    public FeedAdDisplaySupport(ViewGroup feedContainer, Activity activity) {
        this.feedContainer = feedContainer;
        this.activity = activity;
    }

    public void loadAdView(JSONObject obj, ResultCallback callback) throws JSONException {
        final String position = obj.optString("position");
        // These cases return quietly without calling back, so the game gets no status.
        if (destroyed || TextUtils.isEmpty(position) || feedContainer == null || activity == null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        // A missing width or height, or one of 0 or less, falls back to wrap-content. For example,
        // width 300 at density 3 gives 900 px.
        int width = obj.optInt("width");
        int height = obj.optInt("height");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                width > 0 ? (int) (width * density) : ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? (int) (height * density) : ViewGroup.LayoutParams.WRAP_CONTENT);
        // A missing x or y defaults to 0, the container's top-left corner.
        lp.leftMargin = (int) (obj.optInt("x") * density);
        lp.topMargin = (int) (obj.optInt("y") * density);

        FrameLayout adView = adViews.get(position);
        // The first load for a position adds a hidden frame; later loads only move and resize it,
        // so each position has at most one frame.
        if (adView == null) {
            adView = new FrameLayout(activity);
            adView.setVisibility(View.GONE);
            feedContainer.addView(adView, lp);
            adViews.put(position, adView);
        } else {
            adView.setLayoutParams(lp);
        }

        // The old worker is destroyed and its views removed before the new load, so a reload never
        // leaves two ads in one frame.
        AdWorker old = ads.remove(position);
        if (old != null) {
            old.destroy();
        }
        adView.removeAllViews();
        // Reset so showAdView refuses until the new worker reports onAdLoaded.
        adLoaded.put(position, false);

        // Every event of this worker shares this object; each report overwrites status and sends
        // the whole object.
        final JSONObject resObj = new JSONObject();
        resObj.put("position", position);
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(adView);
        // Each listener event maps to a fixed status, from 1 for loaded to 10 for skipped, which
        // the game side must read the same way.
        AdWorker ad = new AdWorker(activity, new SceneAdRequest(position), params, new IAdListener() {
            private void report(String event, int status) {
                LogUtils.logi(TAG, event + " " + position);
                try {
                    resObj.put("status", status);
                    callback.call(resObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded() {
                // Marked loaded before reporting, so a show triggered from this callback already
                // passes the check.
                adLoaded.put(position, true);
                report("onAdLoaded", 1);
            }

            @Override
            public void onAdFailed(String error) {
                // Failure is reported to the game and also counted with its reason; the loaded
                // flag stays false.
                report("onAdFailed", 2);
                JSONObject param = new JSONObject();
                try {
                    param.put("position", position);
                    param.put("reason", error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StatisticsUtils.statiscisData("idiomsdk_ad_fail", param);
            }

            @Override
            public void onAdClicked() {
                report("onAdClicked", 3);
            }

            @Override
            public void onAdShowed() {
                report("onAdShowed", 4);
            }

            @Override
            public void onAdShowFailed() {
                report("onAdShowFailed", 5);
            }

            @Override
            public void onAdClosed() {
                report("onAdClosed", 6);
            }

            @Override
            public void onVideoFinish() {
                report("onVideoFinish", 7);
            }

            @Override
            public void onStimulateSuccess() {
                report("onStimulateSuccess", 8);
            }

            @Override
            public void onRewardFinish() {
                report("onRewardFinish", 9);
            }

            @Override
            public void onSkippedVideo() {
                report("onSkippedVideo", 10);
            }
        });
        // Stored before loading, so a later reload or destroy can find and destroy this worker.
        ads.put(position, ad);
        ad.load();

        // Counted on every call that gets past the early return, whatever the load outcome.
        JSONObject param = new JSONObject();
        param.put("position", position);
        // 统计广告请求
        StatisticsUtils.statiscisData("idiomsdk_ad_request", param);
    }

    /**
     * 显示已加载的广告；尚未加载完成时不显示
     */
    public void showAdView(JSONObject obj) {
        final String position = obj.optString("position");
        AdWorker ad = ads.get(position);
        FrameLayout adView = adViews.get(position);
        // Nothing is shown or reported before a successful load.
        if (destroyed || ad == null || adView == null || !Boolean.TRUE.equals(adLoaded.get(position))) {
            return;
        }
        // The loaded flag stays true, so after hideAdView the same ad can be shown again without
        // reloading.
        adView.setVisibility(View.VISIBLE);
        ad.show(activity);
    }

    public void hideAdView(JSONObject obj) {
        // Only the frame is hidden; the worker and loaded flag are kept.
        FrameLayout adView = adViews.get(obj.optString("position"));
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    public void destroy() {
        // Set first, so later load and show calls do nothing even though adLoaded is not cleared.
        destroyed = true;
        for (AdWorker ad : ads.values()) {
            ad.destroy();
        }
        ads.clear();
        for (FrameLayout adView : adViews.values()) {
            // Frames leave the container only here, because reloads reuse them.
            feedContainer.removeView(adView);
        }
        adViews.clear();
    }
}
