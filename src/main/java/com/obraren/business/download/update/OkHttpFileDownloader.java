/*
 * Downloads a URL into a local file through a shared OkHttp client, streaming the body in 8 KB
 * chunks. On a 2xx status it overwrites the file, sends progress at most about once a second, then
 * sends the finished file; any other status closes the response and throws, so the caller sees a
 * failure.
 */
package com.obraren.business.download.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 使用okhttp实现文件下载
 */
public class OkHttpFileDownloader extends mf.DownloadWorker {

    /**
     * Static, so every downloader instance shares one client and its connection pool.
     */
    private static OkHttpClient client = new OkHttpClient();

    @Override
    protected void doDownload(String url, File localFile) throws Exception {
        Request req = new Request.Builder().url(url).get().build();
        Call call = client.newCall(req);
        // 下载前清除本地文件
        localFile.delete();
        Response response = call.execute();
        int code = response.code();
        if (code >= 200 && code < 300) {
            // success
            long contentLength = response.body().contentLength();
            try (InputStream is = response.body().byteStream();
                 OutputStream os = new FileOutputStream(localFile, false)) {
                long cur = System.currentTimeMillis();
                byte[] arr = new byte[8 * 1024];
                int currentSize = 0;
                int len = is.read(arr);
                while (len != -1) {
                    os.write(arr, 0, len);
                    os.flush();
                    currentSize += len;
                    // Reports only after more than 1000 ms since the last report, so a download
                    // that finishes within a second sends no progress, only completion.
                    if (System.currentTimeMillis() - cur > 1000) {
                        cur = System.currentTimeMillis();
                        sendDownloadProgress(currentSize, contentLength);
                    }
                    len = is.read(arr);
                }
            }
            // 下载完成
            sendDownloadComplete(localFile);
        } else {
            response.close();
            throw new RuntimeException("下载失败");
        }
    }
}
