/*
 * Gives the update framework a new callback for each update and activity, and each one forwards
 * every download event unchanged to the single callback passed to the constructor.
 */
package com.obraren.business.download.update;

import android.app.Activity;

import java.io.File;

public class WrappedCallbackFactory extends mf.DownloadNotifier {

    private mf.DownloadCallback callback;

    public WrappedCallbackFactory(mf.DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public mf.DownloadCallback create(of.Update updateEntity, Activity activity) {
        // The update entity and activity are ignored, so all downloads report to the same
        // callback.
        return new mf.DownloadCallback() {
            @Override
            public void onDownloadComplete(File target) {
                callback.onDownloadComplete(target);
            }

            @Override
            public void onDownloadError(Throwable error) {
                callback.onDownloadError(error);
            }

            @Override
            public void onDownloadProgress(long size, long total) {
                callback.onDownloadProgress(size, total);
            }

            @Override
            public void onDownloadStart() {
                callback.onDownloadStart();
            }
        };
    }
}
