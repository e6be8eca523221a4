/*
 * Wraps the FileDownloader library as a lazily created singleton that downloads ad app packages,
 * reports their progress to registered listeners, shows progress notifications for chosen URLs and
 * starts install when a download completes. The static helpers derive a file path and task id from
 * the URL alone, so callers can query progress, size or state without holding a task object.
 * download() attaches one shared FileDownloadListener to its tasks. Its callbacks hold the same
 * lock that guards the listener list and the notify URL list, and post each listener call to the
 * UI thread. preDownload() uses its own listener that only logs, with no notifications or listener
 * calls.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.ImageUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.IConstants;
import com.obraren.sceneadsdk.base.utils.StorageUtils;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import thread.ThreadUtils;

import listener.AdDownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述
 * 管理下载的初始化，下载，停止等相关操作
 *
 */
public class AdDownloader {

    public static final String TAG = "AdDownloader";

    private static final int SUB_PACKAGE_SIZE = 100;//通知主线程回调的分包大小
    private static final int MAX_NETWORK_THREADS = 5;//网络接口并发线程数
    /**
     * Milliseconds passed to setGlobalPost2UIInterval in the constructor.
     */
    private static final int UI_INTERVAL = 100;
    private static volatile AdDownloader instance;
    /**
     * Set once at construction and used as the when time of every progress notification, so each
     * notification shows this time rather than the time of the event.
     */
    private final long startTime;
    private Context context;
    private FileDownloadListener fileListener;
    private List<AdDownloadListener> listeners;
    /**
     * Monitor shared by the register and unregister methods, download() and every fileListener
     * callback; it guards listeners and notifyUrls.
     */
    private final byte[] lock = new byte[0];
    /**
     * Only URLs in this list get a notification shown or cancelled by the fileListener callbacks.
     */
    private ArrayList<String> notifyUrls = new ArrayList<>();
    private Bitmap cachedIcon;

    /**
     * Keeps the application context, so the singleton does not hold on to an Activity. The thread
     * limit is set only inside the bindService callback, that is, once the service has connected.
     */
    private AdDownloader(Context context) {
        this.context = context.getApplicationContext();
        FileDownloader.setup(this.context);
        FileDownloader.setGlobalPost2UIInterval(UI_INTERVAL);
        FileDownloader.setGlobalHandleSubPackageSize(SUB_PACKAGE_SIZE);

        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService(new Runnable() {
                @Override
                public void run() {
                    FileDownloader.getImpl().setMaxNetworkThreadCount(MAX_NETWORK_THREADS);
                }
            });
        }

        startTime = System.currentTimeMillis();
        SceneAdSdk.registerInstallReceiver();
    }


    /**
     * Double-checked locking on the volatile instance; the context argument is used only by the
     * first call that creates the instance, and later calls ignore it.
     */
    public static AdDownloader getIns(Context context1) {
        if (instance == null) {
            synchronized (AdDownloader.class) {
                if (instance == null) {
                    instance = new AdDownloader(context1);
                }
            }
        }
        return instance;
    }

    /**
     * 下载进度
     *
     * @param url 下载地址
     * @return 下载进度
     */
    public static int getProgress(String url) {
        long soFar = FileDownloader.getImpl().getSoFar(getDownloadId(url));
        long total = FileDownloader.getImpl().getTotal(getDownloadId(url));
        // Integer percent from the long byte counts, e.g. 3000 of 12000 gives 300000 / 12000 = 25;
        // when either count is not positive it returns 0, which also avoids dividing by zero.
        return total > 0 && soFar > 0 ? (int) (soFar * 100 / total) : 0;
    }

    /**
     * 获取已下载的字节数
     *
     * @param url 下载地址
     * @return 已下载的字节数
     */
    public static long getSoFar(String url) {
        return FileDownloader.getImpl().getSoFar(getDownloadId(url));
    }

    /**
     * 获取总共的字节数
     *
     * @param url 下载地址
     * @return 总共的字节数
     */
    public static long getTotalSize(String url) {
        return FileDownloader.getImpl().getTotal(getDownloadId(url));
    }

    /**
     * 获取任务状态
     */
    public static int getTaskState(String url) {
        // Looks up the status by an id and path that both come from the URL, so it finds tasks
        // started by download() or preDownload() for the same URL.
        return FileDownloader.getImpl().getStatus(getDownloadId(url), getDownloadPath(url));
    }

    /**
     * 下载任务是否已经完成
     */
    public static boolean isDownloadFinish(String url) {
        File file = new File(getDownloadPath(url));
        // True whenever a file exists at the derived path, whatever the task's status.
        return file.exists();
    }

    /**
     * 下载任务是否正在下载中
     */
    public static boolean isDownloadIng(String url) {
        int taskState = getTaskState(url);
        // Treats these four FileDownloader status codes as active; every other code returns false.
        return taskState == 1 || taskState == 6 || taskState == 2 || taskState == 3;
    }

    /**
     * 存放到应用下载目录下，文件名使用下载地址的md5编码加上原后缀
     *
     * @param url 下载地址
     * @return 下载的地址
     */
    public static String getDownloadPath(String url) {
        if (TextUtils.isEmpty(url)) {
            // A null or empty URL gives an empty path, which getDownloadId then hashes as well.
            return "";
        }

        //获取后缀
        String s = "";
        String[] split = url.split("\\.");
        if (split.length > 1) {
            s = "." + split[split.length - 1];
        }

        if (s.length() > 0) {
            // Naming the file by the MD5 of the full URL makes the same URL always map to the same
            // path, and so to the same task id.
            return IConstants.FilePaths.DOWNLOAD_APP_PATH + File.separator + EncodeUtils.getMD5(url) + s;
        } else {
            return IConstants.FilePaths.DOWNLOAD_APP_PATH + File.separator + EncodeUtils.getMD5(url);
        }
    }

    /**
     * 获取下载任务id
     *
     * @param url 下载地址
     */
    public static int getDownloadId(String url) {
        // Uses the same url and path pair that download() and preDownload() give their tasks,
        // which lets pause() and the static queries reach a task without storing it.
        return FileDownloadUtils.generateId(url, getDownloadPath(url));
    }

    /**
     * 下载
     */
    public void download(String downUrl, String name, boolean canNotify) {
        // Must run before create() so that the shared fileListener is not null when it is
        // attached.
        initListener();
        FileDownloader.getImpl()
                .create(downUrl)
                .setPath(getDownloadPath(downUrl))
                .setTag(name)
                .setSyncCallback(true)
                .setListener(fileListener)
                .start();
        if (canNotify) {
            // Added under lock because the callbacks read notifyUrls while holding the same lock.
            synchronized (lock) {
                notifyUrls.add(downUrl);
            }
        }
    }

    /**
     * 暂停下载
     */
    public void pause(String downUrl) {
        if (TextUtils.isEmpty(downUrl)) {
            return;
        }

        // Pauses by the id derived from the URL, so no task reference is needed.
        FileDownloader.getImpl().pause(getDownloadId(downUrl));
    }

    /**
     * 开始预下载，不显示下载通知，也不回调注册的监听器
     */
    public void preDownload(String downUrl, String name, final BaseDownloadTask.FinishListener finishListener) {
        // Uses the same path as download(), so a pre-downloaded file is later seen by
        // isDownloadFinish and getTaskState for that URL; it retries up to 3 times, reports
        // progress at most once per second and tells the caller's finishListener when the task
        // ends.
        FileDownloader.getImpl().create(downUrl)
                .setPath(getDownloadPath(downUrl))
                .setTag(name)
                .addHeader("SpeedLimit", "anyValue")
                .setSyncCallback(true)
                .setAutoRetryTimes(3)
                .setCallbackProgressMinInterval(1000)
                .addFinishListener(finishListener)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtils.logi(TAG, "preDownload name : " + task.getTag() + " paused");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        LogUtils.logi(TAG, "preDownload name : " + task.getTag() + " warn");
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        LogUtils.logi(TAG, "preDownload name : " + task.getTag() + " completed");
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtils.logi(TAG, "preDownload name : " + task.getTag() + " progress : totalBytes " + totalBytes + " soFarBytes " + soFarBytes);
                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable e, int retryingTimes, int soFarBytes) {
                        LogUtils.logw(TAG, "preDownload name : " + task.getTag() + " retry " + retryingTimes + " thread : " + Thread.currentThread());
                        // The third retry is the last one allowed by setAutoRetryTimes(3), so the
                        // task is marked with the keyed tag 999 set to true.
                        if (retryingTimes == 3) {
                            // 第3次重试时打上标记
                            task.setTag(999, true);
                        }
                    }

                    @Override
                    protected void error(final BaseDownloadTask task, Throwable e) {
                        LogUtils.loge(TAG, "preDownload name : " + task.getTag() + " error and try to start next, error details : " + e.getMessage());
                    }
                })
                .start();
    }

    /**
     * 注册一个广告下载的监听器
     */
    public void registerDownloadListener(AdDownloadListener listener) {
        synchronized (lock) {
            // The list is created lazily, and a listener already in it is not added again, so it
            // is called once per event.
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * 反注册一个广告下载的监听器
     */
    public void unRegisterDownloadListener(AdDownloadListener listener) {
        synchronized (lock) {
            if (listeners != null) {
                // Does nothing if no listener was ever registered or if this one is not in the
                // list.
                listeners.remove(listener);
            }
        }
    }

    private void initListener() {
        // Built once and reused by every download() task. Each callback holds lock while it
        // iterates the listeners, so register and unregister cannot change the list during the
        // loop. The posted Runnables capture the listener, so a listener removed after posting can
        // still receive an event already queued.
        if (fileListener == null) {
            fileListener = new FileDownloadListener() {
                @Override
                protected void paused(final BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    synchronized (lock) {
                        //需要回调下载暂停的事件
                        if (listeners != null) {
                            for (final AdDownloadListener listener : listeners) {
                                ThreadUtils.runInUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onPause(task.getUrl());
                                    }
                                });
                            }
                        }

                        if (notifyUrls.contains(task.getUrl())) {
                            showNotification(task);
                        }
                    }
                }

                @Override
                protected void pending(final BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    synchronized (lock) {
                        //需要回调下载开始的事件
                        if (listeners != null) {
                            for (final AdDownloadListener listener : listeners) {
                                ThreadUtils.runInUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloadStart(task.getUrl());
                                    }
                                });
                            }
                        }

                        if (notifyUrls.contains(task.getUrl())) {
                            showNotification(task);
                        }
                    }
                }

                @Override
                protected void warn(final BaseDownloadTask task) {

                }

                @Override
                protected void progress(final BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    synchronized (lock) {
                        //需要回调下载进度的事件
                        if (listeners != null) {
                            for (final AdDownloadListener listener : listeners) {
                                // Uses the long byte counters rather than the int arguments, so
                                // files larger than the int range still give a correct percent,
                                // e.g. 5000000 of 20000000 gives 25.
                                long total = task.getLargeFileTotalBytes();
                                long progress = task.getLargeFileSoFarBytes();

                                final int percent = (int) (total > 0 && progress > 0 ? (progress * 100 / total) : 0);
                                ThreadUtils.runInUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloadProgressUpdate(task.getUrl(), percent, task.getSpeed());
                                    }
                                });
                            }
                        }

                        if (notifyUrls.contains(task.getUrl())) {
                            showNotification(task);
                        }
                    }
                }

                @Override
                protected void error(final BaseDownloadTask task, Throwable e) {
                    synchronized (lock) {
                        if (listeners != null) {
                            for (final AdDownloadListener listener : listeners) {
                                ThreadUtils.runInUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloadFailed(task.getUrl());
                                    }
                                });
                            }

                        }

                        if (notifyUrls.contains(task.getUrl())) {
                            // On error the notification is removed rather than updated.
                            cancelNotification(task);
                        }
                    }
                }

                @Override
                protected void completed(final BaseDownloadTask task) {
                    //下载完成，进行安装
                    synchronized (lock) {
                        if (listeners != null) {
                            for (final AdDownloadListener listener : listeners) {
                                ThreadUtils.runInUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloadSuccess(task.getUrl());
                                    }
                                });
                            }
                        }

                        if (notifyUrls.contains(task.getUrl())) {
                            // 下载完成删除正在下载的标志
                            cancelNotification(task);
                        }

                        // Install starts for every task that uses fileListener, whether or not
                        // canNotify was set, and the call is made while lock is still held.
                        AppUtils.gotoInstall(context, new File(task.getTargetFilePath()));
                    }
                }
            };
        }
    }

    private void showNotification(BaseDownloadTask task) {
        try {
            // Rebuilds the whole notification on each callback; notify with the task id replaces
            // the earlier notification for the same task.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "download_app");

            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.sceneadsdk_download_notification_layout);

            // setAutoCancel is called twice, and the later call with true is the one that takes
            // effect.
            builder.setAutoCancel(false)
                    .setCustomContentView(rv)
                    .setWhen(startTime)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setChannelId("download_app")
                    .setSmallIcon(android.R.drawable.stat_sys_download);

            int status = task.getStatus();
            // Speed is shown only while the status is 3; for any other status it is shown as 0.
            int speed = status == 3 ? task.getSpeed() : 0;
            long total = task.getLargeFileTotalBytes();
            long progress = task.getLargeFileSoFarBytes();
            int percent = (int) (total > 0 && progress > 0 ? (100 * progress / total) : 0);

            rv.setTextViewText(R.id.sceneadsdk_download_notification_title, String.format(context.getResources().getString(R.string.sceneadsdk_download_notification_title), task.getTag()));
            rv.setImageViewBitmap(R.id.sceneadsdk_download_notification_app_icon, getAppIconBitmap());
            // getSpeed is multiplied by 1024 before convertStorage, so it is treated as kilobytes
            // per second.
            rv.setTextViewText(R.id.sceneadsdk_download_notification_speed, String.format("%s/s", StorageUtils.convertStorage(speed * 1024)));
            rv.setProgressBar(R.id.sceneadsdk_download_notification_progressbar, 100, percent, false);
            rv.setTextViewText(R.id.sceneadsdk_download_notification_progress, String.format("%s/%s", StorageUtils.convertStorage(progress), StorageUtils.convertStorage(total)));

            Notification notification = builder.build();
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // On API 26 and later the download_app channel has to exist for the notification to
            // show, so it is registered with low importance and no vibration on each call, before
            // notify().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("download_app", "下载进度", NotificationManager.IMPORTANCE_LOW);
                channel.enableVibration(false);
                nm.createNotificationChannel(channel);
            }
            nm.notify(task.getId(), notification);
        } catch (Exception e) {
            // Any exception, such as a missing resource or service, is printed and the
            // notification is skipped, so the calling callback still goes on.
            e.printStackTrace();
        }
    }

    private void cancelNotification(BaseDownloadTask task) {
        try {
            NotificationManager nm = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels by task id, the same id that showNotification posts under.
            nm.cancel(task.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bitmap getAppIconBitmap() {
        // Synchronized on this rather than on lock. The bitmap is decoded again if the cached one
        // was recycled, and the method returns null if no icon drawable is found and nothing was
        // cached.
        synchronized (this) {
            if (cachedIcon == null || cachedIcon.isRecycled()) {
                Drawable drawable = AppUtils.getAppIcon(context, context.getPackageName());
                if (drawable != null) {
                    cachedIcon = ImageUtils.drawable2Bitmap(drawable);
                }
            }
            return cachedIcon;
        }
    }
}
