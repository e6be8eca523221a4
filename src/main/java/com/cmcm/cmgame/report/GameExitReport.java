/*
 * Reports a game exit to the gamemoneysdk_game_exit table; the constructor fills action, type_name
 * and gamename with 0, 0 and empty text through markImmediate, and reportExit overwrites all three
 * before sending.
 */
package com.cmcm.cmgame.report;

public class GameExitReport extends BaseReport {
    public GameExitReport() {
        super("gamemoneysdk_game_exit");
        markImmediate();
    }

    private void markImmediate() {
        setAction((byte) 0);
        setTypeName((byte) 0);
        setGameName("");
    }

    private GameExitReport setTypeName(byte typeName) {
        set("type_name", typeName);
        return this;
    }

    private GameExitReport setAction(byte action) {
        set("action", action);
        return this;
    }

    private GameExitReport setGameName(String gameName) {
        set("gamename", gameName);
        return this;
    }

    public void reportExit(byte action, byte typeName, String gameName) {
        setAction(action).setTypeName(typeName).setGameName(gameName).report();
    }


}
