/*
 * Fixes the table name gamemoneysdk_sdk_business_h5game_errmsg; fields come from BaseReport's set
 * methods.
 */
package com.cmcm.cmgame.report;

public class H5GameErrMsgReport extends BaseReport {
    public H5GameErrMsgReport() {
        super("gamemoneysdk_sdk_business_h5game_errmsg");
    }
}
