/*
 * Disables both checks: the pre-download check returns false and the pre-install check does
 * nothing.
 */
package com.obraren.business.download.update;

/**
 * 删除提前检测功能
 */
public class PreCheckSkipper extends mf.FileChecker {
    @Override
    protected boolean onCheckBeforeDownload() throws Exception {
        return false;
    }

    @Override
    protected void onCheckBeforeInstall() throws Exception {

    }


}
