// Stand-in for the UpdatePlugin library (JitPack only): the download callback, called on the main thread.
package mf;

import java.io.File;

public interface DownloadCallback {
    void onDownloadStart();

    void onDownloadComplete(File file);

    void onDownloadProgress(long current, long total);

    void onDownloadError(Throwable t);
}
