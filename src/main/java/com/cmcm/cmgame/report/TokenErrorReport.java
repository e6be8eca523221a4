/*
 * Reports a token error to gamemoneysdk_token_err, storing scene, error code and message and
 * sending them in one reportError call; a null msg leaves that field unset.
 */
package com.cmcm.cmgame.report;

public class TokenErrorReport extends BaseReport {
    public TokenErrorReport() {
        super("gamemoneysdk_token_err");
    }


    public TokenErrorReport setScene(int scene) {
        set("scene", scene);
        return this;
    }

    public TokenErrorReport setErrCode(int errcode) {
        set("errcode", errcode);
        return this;
    }

    public TokenErrorReport setMsg(String msg) {
        set("msg", msg);
        return this;
    }

    public void reportError(int scene, int errcode, String msg) {
        setScene(scene).setErrCode(errcode).setMsg(msg).report();
    }
}
