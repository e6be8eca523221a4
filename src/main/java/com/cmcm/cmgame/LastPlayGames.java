/*
 * Keeps a short recently-played history in preferences under LASTPLAY_GAMELIST, stored as a
 * Gson-serialized list of PlayGameBean with the most recent play last. recordLastPlay reads the
 * list, moves or appends the game to the end, trims it to three entries and writes it back, then
 * broadcasts cmgamesdk_notifychange through LocalBroadcastManager. getLastPlayBeans decodes the
 * stored JSON. getLastPlayGames turns those beans, newest first, into GameInfo objects taken from
 * CmGameSdk's game list.
 */
package com.cmcm.cmgame;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cmcm.cmgame.bean.PlayGameBean;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.utils.ContextHolder;
import com.cmcm.cmgame.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LastPlayGames {

    /**
     * Returns null, not an empty list, when either the history or the game list is empty. A bean
     * whose id is not in the game list is skipped, so the result can be shorter than the history.
     */
    public static List<GameInfo> getLastPlayGames() {
        List<PlayGameBean> gameIds = getLastPlayBeans();
        if (gameIds == null || gameIds.isEmpty()) {
            return null;
        }

        List<GameInfo> infoList = CmGameSdk.getGameInfoList();
        if (infoList == null || infoList.isEmpty()) {
            return null;
        }

        int length = gameIds.size();
        List<GameInfo> lastGame = new ArrayList<>();
        // Walks from the end of the stored list, where recordLastPlay puts the latest game, so the
        // result is ordered newest first.
        for (int i = length - 1;i >= 0; i--) {
            try {
                PlayGameBean playGameBean = gameIds.get(i);
                for (GameInfo info : infoList) {
                    if (info != null && TextUtils.equals(playGameBean.getGameId(), info.getGameId())) {
                        lastGame.add(info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return lastGame;
    }

    /**
     * Returns an empty list when nothing is stored or when reading or decoding throws.
     */
    public static List<PlayGameBean> getLastPlayBeans() {
        try {
            String str = PreferenceUtils.getString("LASTPLAY_GAMELIST", "");
            if (!TextUtils.isEmpty(str)) {
                Gson gson = new Gson();
                Type gameListType = new TypeToken<List<PlayGameBean>>(){}.getType();
                return gson.fromJson(str, gameListType);
            }
        } catch (Exception e) {
            Log.e("gamesdk_GameData", "fetch last play games error", e);
        }

        return new ArrayList<>();
    }

    public static void recordLastPlay(String gameId, int seconds) {
        // Plays shorter than five seconds are not recorded; PlayStatTracker only reports once at
        // least five seconds have built up.
        if (gameId == null || seconds < 5) {
            return;
        }
        List<PlayGameBean> list = getLastPlayBeans();
        if (!list.isEmpty()) {
            int index = -1;
            // Only the first matching entry is removed, and the game is then re-added at the end,
            // so a replayed game moves to the most recent position instead of appearing twice.
            for (int i = 0; i < list.size(); i++) {
                PlayGameBean bean = list.get(i);
                if (TextUtils.equals(bean.getGameId(), gameId)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                list.remove(index);
            }

            PlayGameBean bean = new PlayGameBean();
            bean.setGameId(gameId);
            bean.setLastPlayTime(System.currentTimeMillis());
            list.add(bean);
        } else {
            PlayGameBean bean = new PlayGameBean();
            bean.setGameId(gameId);
            bean.setLastPlayTime(System.currentTimeMillis());
            list.add(bean);
        }

        // Drops only the oldest entry at index 0. Each call adds exactly one entry, so a list
        // written here never exceeds three. Example: [A,B,C] plus D gives [B,C,D], and [A,B,C]
        // plus A gives [B,C,A].
        if (list.size() > 3) {
            list.remove(0);
        }

        if (list.size() > 0) {
            PreferenceUtils.putString("LASTPLAY_GAMELIST", new Gson().toJson(list));
            if (ContextHolder.getContext() != null) {
                // The broadcast goes out only while a context is held; the preference write above
                // happens either way.
                LocalBroadcastManager.getInstance(ContextHolder.getContext())
                    .sendBroadcast(new Intent("cmgamesdk_notifychange"));
            }

            for (PlayGameBean bean : list) {
                Log.d("gamesdk_GameData", "gameId: " + bean.getGameId());
            }
        }
    }
}
