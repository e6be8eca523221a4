/*
 * Every slot-ID getter calls getAdInfo(), returns the AdInfo value when it is non-empty, and
 * otherwise returns the matching field of CmGameSdk.getCmGameAppInfo().getTtInfo(). The
 * template-size getters and the game-list ad switches skip the AdInfo tier and read only the app
 * info. Nothing is cached: each call re-reads GameDataCache and GameDataLoader, so a newer SDK
 * info object takes effect on the next call.
 */
package com.cmcm.cmgame.gamedata;

import android.text.TextUtils;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameDataCache;
import com.cmcm.cmgame.gamedata.bean.AdInfo;
import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;

/**
 * 获取广告位ID和广告配置，SDK信息中没有配置时使用应用信息中的配置
 */
public class GameAdConfig {

    /**
     * 依次从两处SDK信息中获取广告配置信息
     *
     * @return
     */
    private static AdInfo getAdInfo() {
        // The cache is tried first; a cached SdkInfo whose AdInfo is null falls through to the
        // loader rather than ending the search.
        CmGameSdkInfo cmGameSdkInfo =
                GameDataCache.getSdkInfo();
        if (cmGameSdkInfo != null && cmGameSdkInfo.getAdInfo() != null) {
            return cmGameSdkInfo.getAdInfo();
        }
        CmGameSdkInfo cmGameSdk =
                GameDataLoader.getSdkInfo();
        if (cmGameSdk != null && cmGameSdk.getAdInfo() != null) {
            return cmGameSdk.getAdInfo();
        }
        // Null tells every caller to fall back to the app info's TtInfo.
        return null;
    }

    public static String getGameListFeedId2() {
        AdInfo adInfo = getAdInfo();
        // TextUtils.isEmpty treats null and an empty string alike; for example an AdInfo feed ID
        // of "" falls through to TtInfo's gameListFeedId, which itself defaults to "".
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getGameListFeedId())) {
            return adInfo.getGameListFeedId();
        }
        // Requires getCmGameAppInfo() and its getTtInfo() to be non-null, as neither result is
        // checked.
        return CmGameSdk.getCmGameAppInfo().getTtInfo().getGameListFeedId();
    }

    /**
     * 获取插屏模板广告的ID
     *
     * @return
     */
    public static String getExpressInteractionId2() {
        AdInfo adInfo = getAdInfo();
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getExpressInteractionId())) {
            return adInfo.getExpressInteractionId();
        }
        return CmGameSdk.getCmGameAppInfo().getTtInfo().getExpressInteractionId();
    }

    /**
     * 获取插屏模板广告的宽高
     *
     * @return
     */
    public static CmGameAppInfo.ExpressConfig getExpressInteractionConfig2() {
        // No AdInfo tier here; the result is null unless express_interaction_config was supplied,
        // since the ExpressConfig fields of TtInfo have no default.
        return CmGameSdk.getCmGameAppInfo().getTtInfo().getExpressInteractionConfig();
    }

    /**
     * 获取游戏拉起时，开屏广告的ID
     *
     * @return
     */
    public static String getGameLoadExadId() {
        AdInfo adInfo = getAdInfo();
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getGameLoad_EXADId())) {
            return adInfo.getGameLoad_EXADId();
        }
        return CmGameSdk.getCmGameAppInfo().getTtInfo().getGameLoad_EXADId();
    }

    /**
     * 获取banner广告的大小
     *
     * @return
     */
    public static CmGameAppInfo.ExpressConfig getExpressBannerConfig2() {
        // Like getExpressInteractionConfig2, returns null when express_banner_config was never
        // supplied.
        return CmGameSdk.getCmGameAppInfo().getTtInfo().getExpressBannerConfig();
    }

    /**
     * 获取游戏结束界面信息流广告的ID
     *
     * @return
     */
    public static String getGameEndFeedAdId2() {
        AdInfo adInfo = getAdInfo();
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getGameEndFeedAdId())) {
            return adInfo.getGameEndFeedAdId();
        }
        return CmGameSdk.getCmGameAppInfo().getTtInfo().getGameEndFeedAdId();
    }

    /**
     * 获取全屏视频广告的ID
     *
     * @return
     */
    public static String getFullVideoId2() {
        AdInfo adInfo = getAdInfo();
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getFullVideoId())) {
            return adInfo.getFullVideoId();
        }
        return CmGameSdk.getCmGameAppInfo().getTtInfo().getFullVideoId();
    }

    /**
     * List-ad switches come only from the app info's GameListAd and default to true.
     */
    public static boolean isHotGameListAdShow(){
        return CmGameSdk.getCmGameAppInfo().getGameListAdInfo().getHotGameListAdShow();
    }

    /**
     * Has no 2 suffix but follows the same two-tier lookup as the other ID getters.
     */
    public static String getNativeBannerId() {
        AdInfo adInfo = getAdInfo();
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getNative_banner_id())) {
            return adInfo.getNative_banner_id();
        }
        return CmGameSdk.getCmGameAppInfo().getTtInfo().getNative_banner_id();
    }

    public static boolean isNewGameListAdShow(){
        return CmGameSdk.getCmGameAppInfo().getGameListAdInfo().getNewGameListAdShow();
    }

    /**
     * 获取激励视频广告的ID
     *
     * @return
     */
    public static String getRewardVideoId2() {
        AdInfo adInfo = getAdInfo();
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getRewardVideoId())) {
            return adInfo.getRewardVideoId();
        }
        return CmGameSdk.getCmGameAppInfo().getTtInfo().getRewardVideoId();
    }

    /**
     * 获取游戏Loading原生广告的ID
     *
     * @return
     */
    public static String getLoadingNativeId2() {
        AdInfo adInfo = getAdInfo();
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getLoading_native_id())) {
            return adInfo.getLoading_native_id();
        }
        return CmGameSdk.getCmGameAppInfo().getTtInfo().getLoadingNativeId();
    }

    public static boolean isMoreGameListAdShow(){
        return CmGameSdk.getCmGameAppInfo().getGameListAdInfo().getMoreGameListAdShow();
    }

    public static String getInterId2() {
        AdInfo adInfo = getAdInfo();
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getInterId())) {
            return adInfo.getInterId();
        }
        return CmGameSdk.getCmGameAppInfo().getTtInfo().getInterId();
    }

    public static int getMoreGameListAdInternal2(){
        // Returns the configured interval as is, or 3 when the config left it out.
        return CmGameSdk.getCmGameAppInfo().getGameListAdInfo().getMoreGameListAdInternal();
    }

    public static String getExpressBannerId2() {
        AdInfo adInfo = getAdInfo();
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getExpressBannerId())) {
            return adInfo.getExpressBannerId();
        }
        return CmGameSdk.getCmGameAppInfo().getTtInfo().getExpressBannerId();
    }

    public static String getGamelistExpressInteractionId2() {
        AdInfo adInfo = getAdInfo();
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getGamelistExpressInteractionId())) {
            return adInfo.getGamelistExpressInteractionId();
        }
        // Returns an empty string when neither source has a value and TtInfo keeps its default.
        return CmGameSdk.getCmGameAppInfo().getTtInfo().getGamelistExpressInteractionId();
    }
}
