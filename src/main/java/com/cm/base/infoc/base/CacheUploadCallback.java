/*
 * Second link of the cache chain that reportCacheData starts. After the urgent files are handed
 * off, it uploads the encrypt cache directory and passes itself on, so the final step can reach
 * the original caller's callback.
 */
package com.cm.base.infoc.base;

import callback.CompleteCallback;
import upload.Uploader;
import util.CacheFileUtil;

final class CacheUploadCallback implements CompleteCallback {
    final ReportClient client;
    final Uploader uploader;
    final CompleteCallback callback;

    CacheUploadCallback(ReportClient caller, Uploader uploader, CompleteCallback callback) {
        this.client = caller;
        this.uploader = uploader;
        this.callback = callback;
    }

    @Override
    public final void onComplete() {
        uploader.uploadFiles(CacheFileUtil.list(client.context, "encrypt"),
                new EncryptedCacheCallback(this));
    }
}
