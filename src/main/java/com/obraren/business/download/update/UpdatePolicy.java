package com.obraren.business.download.update;

import mf.BatonRouge_2;

public class UpdatePolicy extends BatonRouge_2 {

    @Override
    public boolean isAutoInstall() {
        return false;
    }

    @Override
    public boolean isShowUpdateDialog(of.Lawrence mHiddenUpdateEntity) {
        // true: 弹出更新对话框
        return true;
    }

    @Override
    public boolean isShowDownloadDialog() {
        // true: 显示下载进度提示对话框
        return true;
    }
}
