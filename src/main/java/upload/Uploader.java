/*
 * Sends report packets by HTTP POST to the URL InfocClient.getReportUrl() gives. upload and
 * uploadFiles both queue work on one single-thread executor, so packets go out one at a time in
 * submission order. upload wraps the bytes in an UploadTask that reports post's result;
 * uploadFiles reads files from disk and deletes each one the server accepts.
 */
package upload;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import callback.CompleteCallback;
import callback.ResultCallback;
import util.Logger;

/**
 * Sends report packets to the report URL, one at a time on its own thread.
 */
public class Uploader {
    private static final Uploader INSTANCE = new Uploader();

    /**
     * A file batch from uploadFiles holds this one thread until every file is tried, so later
     * upload calls wait behind it.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();

    public static Uploader getInstance() {
        return INSTANCE;
    }

    public void upload(byte[] bytes, ResultCallback callback) {
        executor.execute(new UploadTask(this, bytes, callback));
    }

    /**
     * Sends each file and deletes it once the server took it; callback (may be null) comes after
     * the last one.
     */
    public void uploadFiles(final List<File> files, final CompleteCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (File file : files) {
                    try {
                        // A file that can't be read is logged, stays on disk, and the loop goes on
                        // to the next.
                        byte[] bytes = Files.readAllBytes(file.toPath());
                        // Only a 2xx answer deletes the file; a failed post leaves it on disk.
                        if (post(bytes)) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * POSTs one packet; true when the server answered 2xx.
     */
    boolean post(byte[] bytes) {
        java.net.HttpURLConnection connection = null;
        try {
            // The URL is read on each post, so a changed value applies from the next packet.
            connection = (java.net.HttpURLConnection) new java.net.URL(infoc.InfocClient.getReportUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.getOutputStream().write(bytes);
            // Waits for the reply within the 10 s read timeout; e.g. 204 gives true, 302 or 500
            // false.
            int code = connection.getResponseCode();
            Logger.debug("report upload " + bytes.length + " bytes, http " + code);
            return code >= 200 && code < 300;
        } catch (Exception e) {
            Logger.warn("report upload failed: " + e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
