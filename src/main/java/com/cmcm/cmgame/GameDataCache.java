/*
 * Holds process-wide static copies of the SDK info, classify tabs, quit-recommend info and ad
 * config. Each setter is synchronized and ignores null input; all but the quit-recommend setter
 * also ignore an empty list. Once a value is cached, a later one replaces it only when it reports
 * isFromRemote(), so a non-remote value never replaces one already held. Getters read the static
 * fields directly, and the quit-recommend getter fills its cache from GameDataLoader on a miss.
 * findGameById searches the list CmGameSdk.getGameInfoList() returns, not these fields.
 */
package com.cmcm.cmgame;

import android.text.TextUtils;

import com.cmcm.cmgame.gamedata.GameDataLoader;
import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabsInfo;
import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;
import com.cmcm.cmgame.gamedata.bean.CmQuitRecommendInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.List;

public class GameDataCache {

    private static CmGameSdkInfo sdkInfo;
    private static CmGameClassifyTabsInfo classifyTabsInfo;
    private static CmQuitRecommendInfo quitRecommendInfo;
    private static CmGameAdConfig adConfig;

    /**
     * Example: a first non-remote info with games is stored, a second non-remote one is dropped,
     * and a remote one replaces either; an info with no games is never stored.
     */
    public static synchronized void setSdkInfo(CmGameSdkInfo info) {
        if (info == null || info.getGameList() == null || info.getGameList().size() == 0) {
            return;
        }
        if (sdkInfo == null || info.isFromRemote()) {
            sdkInfo = info;
        }
    }

    /**
     * A miss is a null cache or a null or empty list. The loaded list is wrapped and passed
     * through setQuitRecommendInfo, so the usual replace rule applies, and the returned list is
     * whatever the cache holds afterward.
     */
    public static List<CmQuitRecommendInfo.QuitRecommendItemBean> getQuitRecommendList() {
        if (quitRecommendInfo == null
            || quitRecommendInfo.getQuitGameList() == null
            || quitRecommendInfo.getQuitGameList().size() <= 0) {
            // cache miss, fall back to the local list
            List<CmQuitRecommendInfo.QuitRecommendItemBean> list = GameDataLoader.getQuitRecommendList();
            CmQuitRecommendInfo info = new CmQuitRecommendInfo();
            info.setQuitGameList(list);
            setQuitRecommendInfo(info);
        }

        return quitRecommendInfo.getQuitGameList();
    }

    public static CmGameClassifyTabsInfo getClassifyTabsInfo() {
        return classifyTabsInfo;
    }

    public static CmGameAdConfig getAdConfig() {
        return adConfig;
    }

    public static CmGameSdkInfo getSdkInfo() {
        return sdkInfo;
    }

    public static synchronized void setClassifyTabsInfo(CmGameClassifyTabsInfo info) {
        if (info == null || info.getTabs() == null || info.getTabs().size() == 0) {
            return;
        }
        if (classifyTabsInfo == null || info.isFromRemote()) {
            classifyTabsInfo = info;
        }
    }

    public static synchronized void setAdConfig(CmGameAdConfig config) {
        if (config == null || config.getAdConfig() == null || config.getAdConfig().size() == 0) {
            return;
        }
        if (adConfig == null || config.isFromRemote()) {
            adConfig = config;
        }
    }

    /**
     * Unlike the other setters, an info with a null or empty list is accepted; only a null info is
     * ignored.
     */
    public static synchronized void setQuitRecommendInfo(CmQuitRecommendInfo info) {
        if (info == null) {
            return;
        }
        if (quitRecommendInfo == null || info.isFromRemote()) {
            quitRecommendInfo = info;
        }
    }

    /**
     * Linear scan using TextUtils.equals, so a null gameId matches an entry whose id is also null;
     * returns null when nothing matches or the list is null.
     */
    public static GameInfo findGameById(String gameId) {
        if (CmGameSdk.getGameInfoList() != null) {
            for (GameInfo info : CmGameSdk.getGameInfoList()) {
                if (TextUtils.equals(gameId, info.getGameId())) {
                    return info;
                }
            }
        }

        return null;
    }
}
