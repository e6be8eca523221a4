/*
 * Result callback for one encrypted upload. Success only logs. Failure writes the returned bytes
 * into the encrypt cache under the table name, where a later reportCacheData pass picks them up
 * again.
 */
package com.cm.base.infoc.base;

import callback.ResultCallback;
import util.CacheFileUtil;
import util.Logger;

final class EncryptReportCallback implements ResultCallback {
    final ReportClient client;
    final String tableName;

    EncryptReportCallback(ReportClient client, String tableName) {
        this.client = client;
        this.tableName = tableName;
    }

    @Override
    public final void onSuccess() {
        Logger.debug("上报加密数据成功：" + tableName);
    }

    @Override
    public final void onFailure(byte[] bytes) {
        CacheFileUtil.save(client.context, "encrypt", tableName, bytes);
        Logger.debug("上报加密数据失败：" + tableName);
    }

}
