/*
 * Finds the app's channel. The value from the manifest, or failing that the build config default,
 * is passed as the default value of the temp_channel debug property lookup.
 */
package channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obraren.sceneadsdk.debug.DebugProperties;

import services.ServiceManager;

/**
 * 渠道号：安装包清单里的 CHANNEL，没有时用构建配置的默认渠道
 */
public class ChannelUtils {

    /**
     * 调试时可用调试面板写下的 temp_channel 代替安装包渠道
     */
    public static String getChannel(Context context) {
        return DebugProperties.getInstance().getProperties(DebugProperties.Keys.TEMP_CHANNEL, getChannelFromApk(context));
    }

    public static String getChannelFromApk(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get("CHANNEL") != null) {
                // String.valueOf also covers meta-data the manifest parser stores as a number, so
                // a channel written as 1001 comes back as "1001".
                return String.valueOf(metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The trace is printed and the method goes on to return the build config default
            // channel.
            e.printStackTrace();
        }
        return String.valueOf(ServiceManager.getInstance().getAppBuildConfig().DEFAULT_CHANNEL());
    }
}
