/*
 * Collects play-time fields for gamemoneysdk_gameplaytime through chained setters; it sets no
 * defaults and never calls report itself, so callers call report after the setters. The name is
 * stored under game_name.
 */
package com.cmcm.cmgame.report;

public class GamePlayTimeReport extends BaseReport {
    public GamePlayTimeReport() {
        super("gamemoneysdk_gameplaytime");
    }

    public GamePlayTimeReport setSdkVer(String sdkVer) {
        set("sdk_ver", sdkVer);
        return this;
    }

    public GamePlayTimeReport setGameName(String gameName) {

        set("game_name", gameName);
        return this;
    }

    public GamePlayTimeReport setGameVer(String gameVer) {
        set("game_ver", gameVer);
        return this;
    }

    public GamePlayTimeReport setGameTime(int game_time) {
        set("game_time", game_time);
        return this;
    }
}
