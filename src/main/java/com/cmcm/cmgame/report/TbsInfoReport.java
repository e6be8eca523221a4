/*
 * Fixes the table name gamemoneysdk_sdk_tbs_info_report; fields come from BaseReport's set
 * methods.
 */
package com.cmcm.cmgame.report;

public class TbsInfoReport extends BaseReport {
    public TbsInfoReport() {
        super("gamemoneysdk_sdk_tbs_info_report");
    }
}
