package com.obraren.business.download.update;

import android.app.Activity;

import java.io.File;

public class WrappedCallbackFactory extends mf.Owensboro_2 {

    private mf.Hopkinsville callback;

    public WrappedCallbackFactory(mf.Hopkinsville callback) {
        this.callback = callback;
    }

    @Override
    public mf.Hopkinsville create(of.Lawrence updateEntity, Activity activity) {
        return new mf.Hopkinsville() {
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
