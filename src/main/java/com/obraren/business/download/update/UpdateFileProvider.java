/*
 * Picks where an update file is saved: a per-app folder under the external cache, or under the
 * internal cache when that is unavailable, with a normal or daemon file named by version. Before
 * returning a path it schedules a sweep that deletes every other plain file in that folder.
 */
package com.obraren.business.download.update;

import java.io.File;

import thread.ThreadUtils;

public class UpdateFileProvider extends mf.FileCreator {

    private final String appName;

    public UpdateFileProvider(String appName) {
        this.appName = appName;
    }

    /**
     * 清除保存文件夹下文件，只保留一个
     * @param normalName 需要保留的文件名
     * @return 目录
     */
    private File cleanDownloadDir(String normalName) {
        File dir =  getAppDownloadCacheDir(appName);
        ThreadUtils.execute(() -> {
            File[]  files = dir.listFiles();
            // listFiles returns null when the folder does not exist yet, as on a first download,
            // so there is nothing to delete.
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    continue;
                }
                if (!file.getName().equals(normalName)) {
                    file.delete();
                }
            }
        });
        return dir;
    }

    @Override
    public File create(of.Update update) {

        File dir = cleanDownloadDir(getNormalName(update.getVersionName()));
        // 新建保存文件夹，确保以下操作不会出错
        dir.mkdirs();

        return new File(dir,
                getNormalName(update.getVersionName()));
    }

    @Override
    public File createForDaemon(of.Update update) {
        File dir = cleanDownloadDir(getDaemonName(update.getVersionName()));
        // 新建保存文件夹，确保以下操作不会出错
        dir.mkdirs();

        return new File(dir,
                getDaemonName(update.getVersionName()));
    }

    /**
     * 获取App下载缓存文件夹
     * @param appTag app标识
     * @return 文件夹
     */
    public static File getAppDownloadCacheDir(String appTag) {
        File cacheDir = com.obraren.business.utils.AppContextUtils.getApplicationContext().getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = com.obraren.business.utils.AppContextUtils.getApplicationContext().getCacheDir();
        }
        // For app tag "demo" this gives <cache>/download/demo.
        return new File(cacheDir.getAbsolutePath() + "/download", appTag);
    }

    public static String getDaemonName(String versionName) {
        return "update_daemon_" + versionName;
    }

    /**
     * Version "1.2" gives "update_normal_1.2"; the daemon name differs only in prefix, yet each
     * create call's sweep deletes the other kind from the folder.
     */
    public static String getNormalName(String versionName) {
        return "update_normal_" + versionName;
    }
}
