package com.obraren.sceneadsdk.adcore.predownload;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.PreDownloadDto;
import com.obraren.sceneadsdk.base.net.NetRequestListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import downloader.PreDownloader;
import launch.FirstOpenUtils;
import thread.ThreadUtils;

import java.util.List;

public class PreloadInitializer {
    /**
     * 获取到预下载名单后，开始预下载前的延时,单位:ms
     */
    private static final int PRE_DOWNLOAD_DELAY_MS = 30000;

    /**
     * 预下载的app个数
     */
    private static final int PRE_DOWNLOAD_COUNT = 3;

    /**
     * 离首次启动时间超过多少小时后，请求预下载名单
     */
    public static final int NEED_REQUEST_PRE_DOWNLOAD_AFTER_HOUR = 24;


    public static void init(Context context) {
        int fromFirstStart = FirstOpenUtils.getInstallHourFromFirstOpen(context);

        // Below 24 hours since first open, nothing is requested. The check only runs when init is
        // called, so a later call is needed once the threshold has passed.
        if (fromFirstStart < NEED_REQUEST_PRE_DOWNLOAD_AFTER_HOUR) {
            LogUtils.logw(null, "离首次启动时间没超过"+NEED_REQUEST_PRE_DOWNLOAD_AFTER_HOUR+"小时，不请求预下载名单，当前小时差 ： " + fromFirstStart);
            return;
        }

        PreloadConfigRequester.getInstance().getPreloadConfig(context, new NetRequestListener<PreloadConfig>() {
            @Override
            public void onFail(String error) {
                LogUtils.logi(null, "getPreloadConfig onFail : " + error);
            }

            @Override
            public void onSuccess(PreloadConfig data) {
                // The raw List is passed to preDownload unchanged, along with the count of 3.
                List apps = PreDownloadDto.parse(data);
                LogUtils.logi(null, "getPreloadConfig : success size: " + apps.size());
                // An empty list starts no countdown and schedules no work.
                if (apps.size() > 0) {
                    // This log text is fixed and must be edited by hand if PRE_DOWNLOAD_DELAY_MS
                    // changes (30000 ms = 30 s).
                    LogUtils.logi(null, "start preDownload countdown : 30s");
                    // The context passed to init is captured here and held until the delayed task
                    // runs.
                    ThreadUtils.runInGlobalWorkThreadDelay(()->{
                        PreDownloader.getInstance(context)
                                .preDownload(apps, PRE_DOWNLOAD_COUNT);
                    }, PRE_DOWNLOAD_DELAY_MS);
                } else {
                    LogUtils.logi(null, "getPreloadConfig : success but empty ");
                }
            }
        });
    }
}
