/*
 * A lazily created singleton that maps each downloading package name to the ad plan that started
 * it, and also registers that name with PkgNameRegistry.
 */
package download;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.PkgNameRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * 直客下载类广告：记下正在下载的应用包名与它来自的广告
 */
public class DownloadManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DownloadManager instance;

    private final Map<String, AdPlanDto> downloadInfos = new HashMap<>();

    private DownloadManager(Context context) {
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized because the HashMap is not thread-safe. A repeated package name replaces its
     * earlier ad plan.
     */
    public synchronized void recordDownloadInfo(String packageName, AdPlanDto adPlanDto) {
        downloadInfos.put(packageName, adPlanDto);
        PkgNameRegistry.getInstance().addDownloadPkgName(packageName);
    }
}
