/*
 * Turns a preload configuration into a list of pre-download records ordered by sort. An item
 * becomes a record only when both its launch and its launch parameters are present. Lombok's @Data
 * generates the accessors that parse uses.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

import com.obraren.sceneadsdk.adcore.predownload.PreloadConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Data;

/**
 * 预下载广告传输类
 */
@Data
public class PreDownloadDto {


    /**
     * A null config or a null item list gives an empty list, not null.
     */
    public static List<PreDownloadDto> parse(PreloadConfig preloadConfig) {
        //解析数据得到model
        List<PreDownloadDto> preDownloadList = new ArrayList<>();
        if (preloadConfig != null && preloadConfig.getList() != null) {
            List<PreloadConfig.PreloadItem> preloadList = preloadConfig.getList();
            for (int i = 0; i < preloadList.size(); i++) {
                PreloadConfig.PreloadItem item = preloadList.get(i);
                PreloadConfig.Launch launch = item.getLaunch();
                // Items without a launch or without launch parameters are skipped silently.
                if (launch != null) {
                    PreloadConfig.LaunchParam launchParams = launch.getParam();
                    if (launchParams != null) {
                        //组装参数
                        PreDownloadDto preDownload = new PreDownloadDto();
                        preDownload.setMPackageName(launchParams.getPackageName());
                        preDownload.setMUrl(launchParams.getDownloadUrl());
                        preDownload.setMAppName(launchParams.getAppName());
                        preDownload.setSort(item.getSort());
                        // The resource id is taken from the item's ad source id.
                        preDownload.setResourceId(item.getAdSourceId());
                        preDownload.setTypeId(launch.getTypeId());
                        preDownload.setId(item.getId());
                        preDownloadList.add(preDownload);
                    }
                }
            }
        }

        //根据sort排序
        Collections.sort(preDownloadList, (o1, o2) -> o1.getSort()- o2.getSort());
        // The list has been sorted ascending by sort; for example, items with sorts 3, 1 and 2
        // come back as 1, 2, 3.
        return preDownloadList;
    }

    /** id */
    private int id;
    /** 应用下载地址 */
    private String mUrl;
    /**
     * Package name of the app to download, taken from the launch parameters.
     */
    private String mPackageName;
    /** 应用名称 */
    private String mAppName;
    /** 广告源ID */
    private String resourceId;
    /** launch 类型 */
    private int typeId;
    /** 排序 */
    private int sort;
}
