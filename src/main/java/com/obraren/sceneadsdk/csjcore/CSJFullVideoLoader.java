/*
 * Loads a full-screen video ad through TTAdSdk and holds it in a field until doShow plays it in an
 * Activity. While it plays, the SDK's interaction events are forwarded to adListener. The expected
 * order is loadAfterInit, then doShow. After doDestroy the ad is gone, and doShow reports a show
 * failure instead of playing.
 */
package com.obraren.sceneadsdk.csjcore;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.GroupConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

/**
 * 穿山甲全屏视频广告加载器
 */
public class CSJFullVideoLoader extends AdLoader {

    /**
     * Written only by the load callback and cleared by doDestroy. Null means the ad is not loaded
     * yet or has been destroyed.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    public CSJFullVideoLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, GroupConfig groupConfig) {
        super(context, source, item, groupConfig);
    }

    @Override
    protected void loadAfterInit() {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(positionId).build();
        TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The code and message are joined as "code-message" for loadFailed.
                loadFailed(code + "-" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The ad is stored before loadSucceed, so a show started in response to the
                // success report finds it.
                fullScreenVideoAd = ad;
                loadSucceed();
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // With no ad, the failure is recorded with showFailStat and reported through
        // onAdShowFailed, and nothing is played.
        if (fullScreenVideoAd == null) {
            showFailStat("全屏视频广告已销毁");
            if (adListener != null) {
                adListener.onAdShowFailed();
            }
            return;
        }
        // The listener is attached before showFullScreenVideoAd so the first events are not
        // missed. Every callback checks adListener for null because no listener may be set.
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoComplete() {
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onSkippedVideo() {
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }
        });
        fullScreenVideoAd.showFullScreenVideoAd(activity);
    }

    @Override
    protected void doDestroy() {
        // Dropping the reference sends any later doShow down the failure path.
        fullScreenVideoAd = null;
    }
}
