package listener;

/**
 * 广告应用下载的事件（在主线程回调）
 */
public interface AdDownloadListener {

    void onDownloadStart(String url);

    void onPause(String url);

    /**
     * @param percent 百分比
     * @param speed   下载速度
     */
    void onDownloadProgressUpdate(String url, int percent, int speed);

    void onDownloadFailed(String url);

    void onDownloadSuccess(String url);
}
