// Stand-in for the UpdatePlugin library (JitPack only): the flow check -> strategy -> file check -> download -> notifier, work on a worker thread, callbacks on the main thread.
package updateflow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import updatebuilder.DownloadBuilder;

public class DownloadManager {
    private static final String TAG = "UpdatePlugin";
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void launchCheck(DownloadBuilder builder, Activity activity) {
        executor.execute(() -> {
            of.Update update;
            try {
                String response = builder.getCheckWorker().check(builder.getCheckEntity());
                update = builder.getUpdateParser().parse(response);
            } catch (Exception e) {
                Log.w(TAG, "update check failed", e);
                return;
            }
            if (update == null) {
                return;
            }
            main.post(() -> offer(update, builder, activity));
        });
    }

    private void offer(of.Update update, DownloadBuilder builder, Activity activity) {
        mf.UpdateStrategy strategy = builder.getUpdateStrategy();
        if (strategy == null || !strategy.isShowUpdateDialog(update) || activity == null || activity.isFinishing()) {
            launchDownload(update, builder, activity);
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + update.getVersionName())
                .setMessage(update.getUpdateContent())
                .setCancelable(!update.isForced())
                .setPositiveButton("立即更新", (d, which) -> launchDownload(update, builder, activity));
        if (!update.isForced()) {
            dialog.setNegativeButton("以后再说", null);
        }
        dialog.show();
    }

    public void launchDownload(of.Update update, DownloadBuilder builder) {
        launchDownload(update, builder, null);
    }

    public void launchDownload(of.Update update, DownloadBuilder builder, Activity activity) {
        mf.UpdateStrategy strategy = builder.getUpdateStrategy();
        mf.FileChecker checker = builder.getFileChecker();
        mf.DownloadCallback shown = builder.getDownloadNotifier() != null && (strategy == null || strategy.isShowDownloadDialog())
                ? builder.getDownloadNotifier().create(update, activity) : null;
        mf.DownloadCallback install = builder.getInstallNotifier() != null ? builder.getInstallNotifier().create(update, activity) : null;
        mf.DownloadCallback callback = new mf.DownloadCallback() {
            @Override
            public void onDownloadStart() {
                if (shown != null) {
                    shown.onDownloadStart();
                }
            }

            @Override
            public void onDownloadComplete(File file) {
                try {
                    if (checker != null) {
                        checker.checkBeforeInstall();
                    }
                } catch (Exception e) {
                    onDownloadError(e);
                    return;
                }
                if (shown != null) {
                    shown.onDownloadComplete(file);
                }
                if (install != null) {
                    install.onDownloadComplete(file);
                }
                if (strategy != null && strategy.isAutoInstall() && activity != null) {
                    Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    activity.startActivity(install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }

            @Override
            public void onDownloadProgress(long current, long total) {
                if (shown != null) {
                    shown.onDownloadProgress(current, total);
                }
            }

            @Override
            public void onDownloadError(Throwable t) {
                Log.w(TAG, "download failed", t);
                if (shown != null) {
                    shown.onDownloadError(t);
                }
            }
        };
        executor.execute(() -> {
            if (builder.getFileCreator() == null || builder.getDownloadWorker() == null) {
                main.post(() -> callback.onDownloadError(new IllegalStateException("no file creator or download worker")));
                return;
            }
            File file = builder.getFileCreator().create(update);
            if (checker != null && checker.checkBeforeDownload(update, file)) {
                main.post(() -> callback.onDownloadComplete(file));
                return;
            }
            builder.getDownloadWorker().download(update.getUpdateUrl(), file, callback);
        });
    }
}
