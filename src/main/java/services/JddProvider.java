/*
 * Keeps the application context taken from the build config for the Jdd module.
 */
package services;

import android.content.Context;

import com.obraren.business.router.app.AppConfigProvider;

/**
 * Jdd 模块：持有应用 Context 供模块内使用
 */
public class JddProvider {

    private Context appContext;

    public void initJddAppContext() {
        AppConfigProvider appBuildConfig = ServiceManager.getInstance().getAppBuildConfig();
        // getAppContext returns null until this runs, and it needs the build config to be set.
        appContext = appBuildConfig.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }
}
