/*
 * Fixed update behaviour: never installs automatically, always shows the update dialog for any
 * update, and always shows the download progress dialog.
 */
package com.obraren.business.download.update;

import mf.UpdateStrategy;

public class UpdatePolicy extends UpdateStrategy {

    @Override
    public boolean isAutoInstall() {
        return false;
    }

    @Override
    public boolean isShowUpdateDialog(of.Update mHiddenUpdateEntity) {
        // true: 弹出更新对话框
        return true;
    }

    @Override
    public boolean isShowDownloadDialog() {
        // true: 显示下载进度提示对话框
        return true;
    }
}
