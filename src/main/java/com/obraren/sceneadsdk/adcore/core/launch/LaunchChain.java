package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;

import com.obraren.business.scenead.SceneAdLauncher;

import fa.CommonAdDownloadLauncher;
import fa.Frankfort_2;
import fa.Goodland;
import fa.Hopkinsville;
import fa.Owensboro_2;
import fa.Salina;

/**
 * Fixed chain of launch handlers, built once when the class loads and shared by every call. Salina
 * is always the head and the business SceneAdLauncher the tail.
 */
class LaunchChain {

    /**
     * 处理链的第一个
     */
    private static Goodland launchHandler = new Salina();

    static {
        // Each handler is linked after the previous one, so the order of these calls is the order
        // of the chain. Inserting a handler means relinking its predecessor as well.
        Goodland hopkinsville = new Hopkinsville();
        launchHandler.setNextLaunchHandle(hopkinsville);

        Goodland owensboro = new Owensboro_2();
        hopkinsville.setNextLaunchHandle(owensboro);

        Goodland frankfort = new Frankfort_2();
        owensboro.setNextLaunchHandle(frankfort);

        Goodland commonAdDownload = new CommonAdDownloadLauncher();
        frankfort.setNextLaunchHandle(commonAdDownload);

        // Nothing is linked after SceneAdLauncher here, so it ends the chain.
        Goodland sceneAdLauncher = new SceneAdLauncher();
        commonAdDownload.setNextLaunchHandle(sceneAdLauncher);
    }

    /**
     * Starts at the head and returns whatever the head's doLaunch reports.
     */
    public static boolean launch(Context context, String content){
        return launchHandler.doLaunch(context, content);
    }
}
