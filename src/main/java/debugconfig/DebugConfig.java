/*
 * Reads the FLAG_DEBUGGABLE bit from the application info of the build config's context, and
 * returns false while no build config has been registered.
 */
package debugconfig;

import android.content.pm.ApplicationInfo;

import com.obraren.business.router.app.AppConfigProvider;

import services.ServiceManager;

/**
 * 调试开关：应用以可调试方式构建（清单 android:debuggable）时为调试模式
 */
public class DebugConfig {

    public static boolean isDebug() {
        AppConfigProvider appBuildConfig = ServiceManager.getInstance().getAppBuildConfig();
        return appBuildConfig != null
                && (appBuildConfig.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
