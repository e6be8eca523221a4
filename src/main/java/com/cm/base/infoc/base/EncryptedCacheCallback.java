/*
 * Last link of the cache chain: once the encrypt files are handled, it uploads the batch cache and
 * forwards the original caller's callback.
 */
package com.cm.base.infoc.base;

import callback.CompleteCallback;

final class EncryptedCacheCallback implements CompleteCallback {
    final CacheUploadCallback owner;

    EncryptedCacheCallback(CacheUploadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
       owner.client.uploadBatchCache(owner.callback);
    }
}
