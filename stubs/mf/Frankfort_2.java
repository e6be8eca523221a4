// Stand-in for the UpdatePlugin library (JitPack only): the download worker base; the subclass writes the file and reports progress and completion, which reach the callback on the main thread.
package mf;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public abstract class Frankfort_2 {
    private final Handler main = new Handler(Looper.getMainLooper());
    private Hopkinsville callback;

    protected abstract void Goodland(String url, File file) throws Exception;

    protected final void Goodland(long current, long total) {
        main.post(() -> callback.onDownloadProgress(current, total));
    }

    protected final void Goodland(File file) {
        main.post(() -> callback.onDownloadComplete(file));
    }

    /** Runs on the caller's (worker) thread; a failure reaches the callback as an error. */
    public final void download(String url, File file, Hopkinsville callback) {
        this.callback = callback;
        main.post(callback::onDownloadStart);
        try {
            Goodland(url, file);
        } catch (Throwable t) {
            main.post(() -> callback.onDownloadError(t));
        }
    }
}
