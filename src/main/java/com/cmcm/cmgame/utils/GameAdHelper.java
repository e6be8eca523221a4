/*
 * Decides on each game launch whether an interaction ad should show, forwards ad actions to the
 * host's listener, and resolves ad settings from a config that is loaded once and then cached.
 * shouldShowInteractionAd keeps its state in PreferenceUtils. That state is a per-game launch
 * counter and first-show flag, plus a launch counter and last-play timestamp shared by all games,
 * so each call both answers and advances it. getAdConfigValue reads through getAdConfig, which
 * fills GameDataCache from AdConfigLoader on first use. It then looks in the section named by
 * SdkGlobals.getConfigKey(), then in a "common" section, and finally returns the caller's default.
 */
package com.cmcm.cmgame.utils;

import com.cmcm.cmgame.GameDataCache;
import com.cmcm.cmgame.GameAdCallback;
import com.cmcm.cmgame.gamedata.AdConfigLoader;
import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.gamedata.bean.InteractionAd;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * shouldShowInteractionAd 判断当前游戏是否展示互动广告
 * 规则： 前若干次进入游戏不展示，之后首次展示
 * 同一天内按次数间隔展示
 * 隔天重置
 */
public class GameAdHelper {

    /**
     * 记录本次游戏时间，并判断上次游戏是否在今天
     */
    private static boolean isLastPlaySameDay() {
        // The old timestamp is read before being replaced with the current time, so the answer
        // compares against the previous call; two back-to-back calls would compare the second
        // against the first.
        long lastPlayTime = PreferenceUtils.getLong("key_last_play_game_", 0L);
        PreferenceUtils.putLong("key_last_play_game_", System.currentTimeMillis());
        // Zero means no timestamp was ever stored, which is treated as a new day.
        if (lastPlayTime == 0L) {
            return false;
        }
        return isSameDay(lastPlayTime);
    }

    /**
     * The key carries no game id, so this counter is shared by every game.
     */
    private static int getTodayPlayGameNum() {
        return PreferenceUtils.getInt("key_today_play_game_num_", 0);
    }

    /**
     * Rule chain, checked in order, each step writing its counter before returning. Example with
     * firstPlayNum=3 and dailyPlayNum=2: launches 1 to 3 of a game return false, launch 4 returns
     * true, and later launches on the same day return false, false, true, repeating. A launch on a
     * new day resets the shared counter and returns false.
     */
    public static boolean shouldShowInteractionAd(String gameId, int firstPlayNum, int dailyPlayNum) {
        int playNum = getFirstPlayNum(gameId);
        // The per-game counter climbs from 0 and stops at firstPlayNum, because once it reaches
        // that value this branch no longer writes it.
        if (playNum < firstPlayNum) {
            PreferenceUtils.putInt("key_first_play_num_" + gameId, playNum + 1);
            return false;
        }
        // One-time per-game flag: the first launch past the warm-up always shows an ad and never
        // touches the shared day counter or timestamp.
        if (!PreferenceUtils.getBoolean("key_first_play_first_" + gameId, false)) {
            PreferenceUtils.putBoolean("key_first_play_first_" + gameId, true);
            return true;
        }
        // This call rewrites the shared last-play timestamp, so it must run exactly once per
        // decision that gets this far.
        if (isLastPlaySameDay()) {
            int todayPlayNum = getTodayPlayGameNum();
            PreferenceUtils.putInt("key_today_play_game_num_", todayPlayNum + 1);
            // The counter is read before being incremented, so the ad shows when it has already
            // reached dailyPlayNum; with dailyPlayNum=0 every same-day launch shows one.
            if (todayPlayNum < dailyPlayNum) {
                return false;
            }
            // Overwrites the increment just written so the next interval starts again from zero.
            PreferenceUtils.putInt("key_today_play_game_num_", 0);
            return true;
        }
        // A new day, or the first ever pass through this step, restarts the interval count and
        // shows nothing.
        PreferenceUtils.putInt("key_today_play_game_num_", 0);
        return false;
    }

    /**
     * 互动广告上报
     **/
    public static void reportGameAdAction(String gameid, int adType, int action) {
        // A null id is sent to the listener as an empty string.
        if (gameid == null) {
            gameid = "";
        }

        GameAdCallback gameAdListener = SdkGlobals
                .getGameAdListener();
        // With no listener registered the action is silently dropped.
        if (gameAdListener != null) {
            gameAdListener.onGameAdAction(gameid, adType, action);
        }

    }

    private static int getFirstPlayNum(String gameId) {
        return PreferenceUtils.getInt("key_first_play_num_" + gameId, 0);
    }

    /**
     * 根据 时间戳 判断是否同一天
     * @return boolean
     */
    public static boolean isSameDay(long time) {
        // 将时间戳 转换成Date
        Date date = new Date(time);

        // 获取 今天
        Calendar today = Calendar.getInstance();
        // Calendar.getInstance() uses the default time zone and locale, so "same day" means the
        // same local calendar date.
        today.setTime(new Date());

        // 获取 历史时间
        Calendar history = Calendar.getInstance();
        history.setTime(date);

        // Only the date fields are compared, so any two times on the same local date match,
        // whatever their hours.
        return today.get(Calendar.YEAR) == history.get(Calendar.YEAR) &&
                today.get(Calendar.MONTH) == history.get(Calendar.MONTH) &&
                today.get(Calendar.DAY_OF_MONTH) == history.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * Lazy cache: the loader runs only while GameDataCache holds null, so a null result from the
     * loader is retried on the next call.
     */
    public static CmGameAdConfig getAdConfig() {
        if (GameDataCache.getAdConfig() != null) {
            return GameDataCache.getAdConfig();
        }
        GameDataCache.setAdConfig(AdConfigLoader.getAdConfig());
        return GameDataCache.getAdConfig();
    }

    /**
     * Returns the first match found in this order: module entry then "default" entry under the
     * configKey section, then the same two under "common", then defValue. The result is an Object,
     * so callers cast it to the type of the getter that answered.
     */
    public static Object getAdConfigValue(String moduleName, String key, Object defValue) {

        CmGameAdConfig adConfig = getAdConfig();

        if (adConfig == null || adConfig.getAdConfig() == null) {
            return defValue;
        }

        String configKey = SdkGlobals.getConfigKey();

        Map<String, Map<String, InteractionAd>> adConfigMap;

        // Raw cast of the section chosen by SdkGlobals.getConfigKey(), which holds a map of named
        // InteractionAd maps.
        adConfigMap = (Map)adConfig.getAdConfig().get(configKey);

        if (adConfigMap != null) {

            Map<String, InteractionAd> interactionADConfigMap = adConfigMap.get("interactionADConfig");
            if (interactionADConfigMap != null) {
                // A module entry answers only the five keys tested below. Any other key falls
                // through to the "default" entry even when the module entry exists.
                InteractionAd adConfigBean = interactionADConfigMap.get(moduleName);
                if (adConfigBean != null) {
                    if ("interaction_ad_probability".equals(key)) {
                        return adConfigBean.getProbability();
                    } else if ("firstinteractiondelay".equals(key)) {
                        return adConfigBean.getFirstinteractiondelay();
                    } else if ("dailydelay".equals(key)) {
                        return adConfigBean.getDailydelay();
                    } else if ("show_native_banner".equals(key)) {
                        return adConfigBean.getShowNativeBanner();
                    } else if ("show_express_banner".equals(key)) {
                        return adConfigBean.getShowExpressBanner();
                    }
                }

                // The "default" entry also answers the switch keys. Example: key
                // "game_list_ad_switch" for module "foo" skips foo's entry and is answered by
                // getGameListAdSwitch here.
                adConfigBean = interactionADConfigMap.get("default");
                if (adConfigBean != null) {
                    if ("interaction_ad_probability".equals(key)) {
                        return adConfigBean.getProbability();
                    } else if ("firstinteractiondelay".equals(key)) {
                        return adConfigBean.getFirstinteractiondelay();
                    } else if ("dailydelay".equals(key)) {
                        return adConfigBean.getDailydelay();
                    } else if ("show_native_banner".equals(key)) {
                        return adConfigBean.getShowNativeBanner();
                    } else if ("show_express_banner".equals(key)) {
                        return adConfigBean.getShowExpressBanner();
                    } else if ("game_list_ad_switch".equals(key)) {
                        return adConfigBean.getGameListAdSwitch();
                    } else if ("all_use_x5".equals(key)) {
                        return adConfigBean.getAllUseX5();
                    } else if ("game_list_interad_switch".equals(key)) {
                        return adConfigBean.getGameListInteradSwitch();
                    } else if ("game_start_interad_switch".equals(key)) {
                        return adConfigBean.getGameStartInteradSwitch();
                    } else if ("game_end_feed_ad_switch".equals(key)) {
                        return adConfigBean.getGameEndFeedAdSwitch();
                    } else if ("loading_cardad_switch".equals(key)) {
                        return adConfigBean.getLoadingCardADSwitch();
                    }
                }
            }

        }

        // Fallback section, reached when the configKey section is missing or had no answer. Only
        // here does "loading_ad_countdown_time" resolve.
        adConfigMap = (Map)adConfig.getAdConfig().get("common");
        if (adConfigMap != null) {
            Map<String, InteractionAd> interactionADConfigMap = adConfigMap.get("interactionADConfig");
            if (interactionADConfigMap != null) {
                InteractionAd adConfigBean = interactionADConfigMap.get(moduleName);
                if (adConfigBean != null) {
                    if ("interaction_ad_probability".equals(key)) {
                        return adConfigBean.getProbability();
                    } else if ("firstinteractiondelay".equals(key)) {
                        return adConfigBean.getFirstinteractiondelay();
                    } else if ("dailydelay".equals(key)) {
                        return adConfigBean.getDailydelay();
                    } else if ("loading_ad_countdown_time".equals(key)) {
                        return adConfigBean.getLoadingAdCountDownTime();
                    }  else if ("show_native_banner".equals(key)) {
                        return adConfigBean.getShowNativeBanner();
                    } else if ("show_express_banner".equals(key)) {
                        return adConfigBean.getShowExpressBanner();
                    }
                }

                adConfigBean = interactionADConfigMap.get("default");
                if (adConfigBean != null) {
                    if ("interaction_ad_probability".equals(key)) {
                        return adConfigBean.getProbability();
                    } else if ("firstinteractiondelay".equals(key)) {
                        return adConfigBean.getFirstinteractiondelay();
                    } else if ("dailydelay".equals(key)) {
                        return adConfigBean.getDailydelay();
                    } else if ("loading_ad_countdown_time".equals(key)) {
                        return adConfigBean.getLoadingAdCountDownTime();
                    } else if ("show_native_banner".equals(key)) {
                        return adConfigBean.getShowNativeBanner();
                    } else if ("show_express_banner".equals(key)) {
                        return adConfigBean.getShowExpressBanner();
                    } else if ("game_list_ad_switch".equals(key)) {
                        return adConfigBean.getGameListAdSwitch();
                    } else if ("all_use_x5".equals(key)) {
                        return adConfigBean.getAllUseX5();
                    } else if ("game_list_interad_switch".equals(key)) {
                        return adConfigBean.getGameListInteradSwitch();
                    } else if ("game_start_interad_switch".equals(key)) {
                        return adConfigBean.getGameStartInteradSwitch();
                    }  else if ("game_end_feed_ad_switch".equals(key)) {
                        return adConfigBean.getGameEndFeedAdSwitch();
                    }  else if ("loading_cardad_switch".equals(key)) {
                        return adConfigBean.getLoadingCardADSwitch();
                    }
                }
            }
        }

        // Reached when no section or entry matches the key, including an unknown key.
        return defValue;
    }
}
