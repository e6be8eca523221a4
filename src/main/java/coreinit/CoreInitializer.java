/*
 * Passes the application to the utilcode library's Utils.init, the only setup done here.
 */
package coreinit;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * 基础库初始化（不依赖隐私协议）
 */
public class CoreInitializer {

    public static void init(Application application) {
        Utils.init(application);
    }
}
