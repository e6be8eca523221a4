/*
 * Process-wide front for the loading-screen native ad, holding at most one LoadingNativeAd built
 * for the code id from GameAdConfig.getLoadingNativeId2(). loadAd and showAd first read the
 * loading_cardad_switch config value, default true, and do nothing when it is off or the code id
 * is empty. loadAd only prefetches an ad into the queue. showAd either creates the ad and loads
 * then shows it, or shows one from the existing ad's queue. dismissAd removes whatever is on
 * screen.
 */
package com.cmcm.cmgame.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.cmcm.cmgame.gamedata.GameAdConfig;
import com.cmcm.cmgame.utils.GameAdHelper;

public class LoadingAdManager {

    private static LoadingAdManager instance ;

    private LoadingNativeAd nativeAd;

    private LoadingAdManager(){
    }

    /**
     * Lazily creates the singleton on first call, checking again inside the class lock so
     * concurrent first calls build only one.
     */
    public static LoadingAdManager getInstance() {
        if (instance == null) {
            synchronized (LoadingAdManager.class) {
                if (instance == null) {
                    instance = new LoadingAdManager();
                }
            }
        }
        return instance;
    }

    public void dismissAd() {
        if (nativeAd != null) {
            nativeAd.dismissAd();
        }
    }
    public void loadAd() {
        boolean countDownTime = (boolean) GameAdHelper.getAdConfigValue("", "loading_cardad_switch", true);

        if (!countDownTime) {
            Log.i("gamesdk_ttNativeAdM", "loadAd countDownTime: " + countDownTime);
            return;
        }
        String codeId = GameAdConfig.getLoadingNativeId2();
        if (TextUtils.isEmpty(codeId)) {
            return;
        }
        if (nativeAd == null) {
            nativeAd = new LoadingNativeAd(codeId);
        }
        // On the ad object, hideAd only requests one more ad into its queue without showing it,
        // ready for a later showAd.
        nativeAd.hideAd();
    }

    public boolean showAd(ViewGroup container, String scene, String gameId) {
        boolean countDownTime = (boolean) GameAdHelper.getAdConfigValue("", "loading_cardad_switch", true);

        if (!countDownTime) {
            Log.i("gamesdk_ttNativeAdM", "showAd countDownTime: " + countDownTime);
            return false;
        }
        if (nativeAd == null) {
            String codeId = GameAdConfig.getLoadingNativeId2();
            if (TextUtils.isEmpty(codeId)) {
                return false;
            }
            nativeAd = new LoadingNativeAd(codeId);
            // A newly built ad has nothing queued, so true is returned before any ad has loaded;
            // the ad is bound when the load returns.
            nativeAd.loadAndShowAd(container, scene, gameId);
            return true;
        }
        if (nativeAd != null) {
            return nativeAd.showAd(container, scene, gameId);
        }
        return false;
    }

}
