// Stand-in for the UpdatePlugin library (JitPack only): the download worker base; the subclass writes the file and reports progress and completion, which reach the callback on the main thread.
package mf;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public abstract class DownloadWorker {
    private final Handler main = new Handler(Looper.getMainLooper());
    private DownloadCallback callback;

    protected abstract void doDownload(String url, File file) throws Exception;

    protected final void sendDownloadProgress(long current, long total) {
        main.post(() -> callback.onDownloadProgress(current, total));
    }

    protected final void sendDownloadComplete(File file) {
        main.post(() -> callback.onDownloadComplete(file));
    }

    /** Runs on the caller's (worker) thread; a failure reaches the callback as an error. */
    public final void download(String url, File file, DownloadCallback callback) {
        this.callback = callback;
        main.post(callback::onDownloadStart);
        try {
            doDownload(url, file);
        } catch (Throwable t) {
            main.post(() -> callback.onDownloadError(t));
        }
    }
}
