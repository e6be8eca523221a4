/*
 * Works out how many whole hours have passed since the app was first installed, using the package
 * manager's record.
 */
package launch;

import android.content.Context;

/**
 * 首次启动（安装）时间
 */
public class FirstOpenUtils {

    /**
     * 距首次安装过去的小时数，取不到安装时间时为 0
     */
    public static int getInstallHourFromFirstOpen(Context context) {
        try {
            long firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // Integer division by 3,600,000 ms truncates, so 5,400,000 ms gives 1.
            return (int) ((System.currentTimeMillis() - firstInstallTime) / (60 * 60 * 1000L));
        } catch (Exception e) {
            return 0;
        }
    }
}
