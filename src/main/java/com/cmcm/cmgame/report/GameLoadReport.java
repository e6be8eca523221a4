/*
 * Sends a caller-built JSON string to gamemoneysdk_sdk_gameload through BaseReport's JSON path.
 */
package com.cmcm.cmgame.report;

public class GameLoadReport extends BaseReport {

    public GameLoadReport() {
        super("gamemoneysdk_sdk_gameload");
    }

    public static void reportLoad(String aty) {
        new GameLoadReport().report(aty);
    }
    
}
