/*
 * Each constant is read once, when this class first loads, from the AppConfigProvider held by
 * ServiceManager, so a later change to that provider is not seen here.
 */
package constants;

import com.obraren.business.router.app.AppConfigProvider;

import services.ServiceManager;

/**
 * 全局常量，取自应用构建配置（应用启动时先设置好构建配置）
 */
public class GlobalConsts {

    /**
     * Called by every static initializer below, so the build config must be registered before
     * anything touches this class.
     */
    private static AppConfigProvider config() {
        return ServiceManager.getInstance().getAppBuildConfig();
    }

    public static final String PRODUCT_ID = config().PRODUCT_ID();

    public static final int PVERSON = config().PVERSON();

    public static final String NORMAL_DATA_SERVER_ADDRESS = config().NORMAL_DATA_SERVER_ADDRESS();

    public static final String NORMAL_DATA_SERVER_ADDRESS_VIPGIFT = config().NORMAL_DATA_SERVER_ADDRESS_VIPGIFT();

    public static final String NORMAL_DATA_SERVER_ADDRESS_DEBUG = config().NORMAL_DATA_SERVER_ADDRESS_DEBUG();

    public static final String SDK_AD_POSITION_SPLASH = config().SDK_AD_POSITION_SPLASH();

    public static final String WX_APP_ID = config().WX_APP_ID();
}
