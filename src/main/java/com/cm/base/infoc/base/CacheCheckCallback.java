/*
 * Completion callback that the pause handler passes to reportCacheData; it keeps the client but
 * does nothing when the pass ends.
 */
package com.cm.base.infoc.base;

import callback.CompleteCallback;

final class CacheCheckCallback implements CompleteCallback {
    final ReportClient client;

    CacheCheckCallback(ReportClient client) {
        this.client = client;
    }

    @Override
    public final void onComplete() {
        // 缓存检查完成后无需处理
    }
}
