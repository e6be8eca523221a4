package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;

import com.obraren.business.scenead.SceneAdLauncher;

/**
 * Fixed chain of launch handlers, built once when the class loads and shared by every call.
 * WebViewLauncher is always the head and the business SceneAdLauncher the tail.
 */
class LaunchChain {

    /**
     * 处理链的第一个
     */
    private static LaunchHandler launchHandler = new WebViewLauncher();

    static {
        // Each handler is linked after the previous one, so the order of these calls is the order
        // of the chain. Inserting a handler means relinking its predecessor as well.
        LaunchHandler externalAdLauncher = new ExternalAdLauncher();
        launchHandler.setNextLaunchHandle(externalAdLauncher);

        LaunchHandler mainPageLauncher = new MainPageLauncher();
        externalAdLauncher.setNextLaunchHandle(mainPageLauncher);

        LaunchHandler bqGameLauncher = new BqGameLauncher();
        mainPageLauncher.setNextLaunchHandle(bqGameLauncher);

        LaunchHandler commonAdDownload = new CommonAdDownloadLauncher();
        bqGameLauncher.setNextLaunchHandle(commonAdDownload);

        // Nothing is linked after SceneAdLauncher here, so it ends the chain.
        LaunchHandler sceneAdLauncher = new SceneAdLauncher();
        commonAdDownload.setNextLaunchHandle(sceneAdLauncher);
    }

    /**
     * Starts at the head and returns whatever the head's doLaunch reports.
     */
    public static boolean launch(Context context, String content){
        return launchHandler.doLaunch(context, content);
    }
}
