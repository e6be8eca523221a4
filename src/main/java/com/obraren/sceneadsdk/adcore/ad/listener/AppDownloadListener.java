/*
 * Download listener that, on the first progress report of each download attempt, stores the file
 * path in install data built from an AdLoader and passes it to InstallReminderManager.scan. A flag
 * keeps this to once per attempt and is cleared when the download fails or finishes.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.installReminder.InstallReminderManager;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public class AppDownloadListener implements TTAppDownloadListener
{
    /**
     * True after the first onDownloadActive of the current attempt, and cleared by
     * onDownloadFailed and onDownloadFinished.
     */
    private boolean activeReported = false;
    /**
     * Stays null when no loader is given, and then no scan is requested.
     */
    private InstallAppData installAppData;

    public AppDownloadListener(AdLoader loader)
    {
        if (loader != null)
        {
            installAppData = new InstallAppData();
            installAppData.setAdPlacement(loader.getSceneAdId());
            installAppData.setAdResourceId(loader.getPositionId());
            // The ad source stays unset when the loader has no source.
            if (loader.getSource() != null)
            {
                installAppData.setAdSource(loader.getSource().getSourceType());
            }
            installAppData.setAdType(String.valueOf(loader.getAdType()));
        }
    }

    @Override
    public void onIdle()
    {

    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName)
    {
        // For example, progress reports at 10% and 50% trigger one scan. After a failure, the next
        // progress report triggers another.
        if (!activeReported)
        {
            activeReported = true;
            handleDownload(fileName, appName);

            if (installAppData != null)
            {
                installAppData.setFilePath(fileName);
                InstallReminderManager.getInstance().scan(installAppData);
            }
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName)
    {

    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName)
    {
        activeReported = false;
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName)
    {
        handleDownload(fileName, appName);
        activeReported = false;
    }

    @Override
    public void onInstalled(String fileName, String appName)
    {
        LogUtils.loge("SimpleTTAppDownloadListener", fileName + "," + appName);
    }

    private void handleDownload(String fileName, String appName)
    {

    }
}
