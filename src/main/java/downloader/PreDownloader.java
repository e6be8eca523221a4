/*
 * Picks at most count apps from the list that are neither installed nor already downloaded, then
 * downloads them one at a time. Each task's callback starts the next, so only one pre-download is
 * in flight from this class.
 */
package downloader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.PreDownloadDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.AdDownloader;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 静默预下载：按顺序一个接一个下载，跳过已安装和已下载的应用，最多下载 count 个
 */
public class PreDownloader {

    private static volatile PreDownloader instance;

    private final Context context;

    private PreDownloader(Context context) {
        // Keeps the application context, so the singleton never holds on to an activity passed in.
        this.context = context.getApplicationContext();
    }

    public static PreDownloader getInstance(Context context) {
        if (instance == null) {
            synchronized (PreDownloader.class) {
                if (instance == null) {
                    instance = new PreDownloader(context);
                }
            }
        }
        return instance;
    }

    public void preDownload(List<PreDownloadDto> apps, int count) {
        List<PreDownloadDto> todo = new ArrayList<>();
        for (PreDownloadDto app : apps) {
            // Checked at the top of the loop, so a count of 0 or less selects nothing. Apps after
            // the limit are not examined, e.g. count 2 with five candidates stops once two have
            // passed.
            if (todo.size() >= count) {
                break;
            }
            if (!AppUtils.isAppInstall(context, app.getMPackageName()) && !AdDownloader.isDownloadFinish(app.getMUrl())) {
                todo.add(app);
            }
        }
        next(todo);
    }

    private void next(List<PreDownloadDto> todo) {
        if (todo.isEmpty()) {
            return;
        }
        PreDownloadDto app = todo.remove(0);
        AdDownloader.getIns(context).preDownload(app.getMUrl(), app.getMAppName(), task -> next(todo));
    }
}
