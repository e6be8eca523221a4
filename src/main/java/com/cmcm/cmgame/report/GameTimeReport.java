/*
 * Reports time spent in a game scene to gamemoneysdk_sdk_gametime. reportSpanTime first stores the
 * current network type through markImmediate, then the game name, scene, span time, x5 value and
 * game version, and sends the row.
 */
package com.cmcm.cmgame.report;

import com.cmcm.cmgame.utils.ContextHolder;

public class GameTimeReport extends BaseReport {
    public GameTimeReport() {
        super("gamemoneysdk_sdk_gametime");
    }

    public GameTimeReport markImmediate() {
        set("network", (byte) com.cmcm.cmgame.utils.NetworkUtils.getNetworkType(ContextHolder.getContext()));
        return this;
    }

    public GameTimeReport setGameVer(String gameVer) {
        set("game_ver", gameVer);
        return this;
    }

    public GameTimeReport setScene(String scene) {
        set("scene", scene);
        return this;
    }

    public GameTimeReport setGameName(String gameName) {
        set("gamename", gameName);
        return this;
    }

    public GameTimeReport setSpanTime(int spanTime) {
        set("spantime", spanTime);
        return this;
    }

    public GameTimeReport setX5(short x5) {
        set("x5", x5);
        return this;
    }

    public void reportSpanTime(String gameName, String scene, int spanTime, short x5, String gameVer) {
        markImmediate().setGameName(gameName).setScene(scene).setSpanTime(spanTime).setX5(x5).setGameVer(gameVer).report();
    }
}
