/*
 * Posts one byte packet through its Uploader, then reports the outcome: onSuccess, or onFailure
 * handed back the same bytes.
 */
package upload;

import callback.ResultCallback;

/**
 * One packet to send, then its callback.
 */
public class UploadTask implements Runnable {
    private final Uploader uploader;
    private final byte[] bytes;
    private final ResultCallback callback;

    public UploadTask(Uploader uploader, byte[] bytes, ResultCallback callback) {
        this.uploader = uploader;
        this.bytes = bytes;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean ok = uploader.post(bytes);
        // Without a callback the post still happens and its result is dropped.
        if (callback == null) {
            return;
        }
        if (ok) {
            callback.onSuccess();
        } else {
            callback.onFailure(bytes);
        }
    }
}
