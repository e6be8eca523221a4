/*
 * Fixes the table name gamemoneysdk_sdk_game_h5_wujin; callers set fields through BaseReport.
 */
package com.cmcm.cmgame.report;

public class GameH5WujinReport extends BaseReport {
    public GameH5WujinReport() {
        super("gamemoneysdk_sdk_game_h5_wujin");
    }
}
