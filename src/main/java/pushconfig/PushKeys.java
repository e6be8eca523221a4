/*
 * Holds the OPPO push key and secret, read once from the app build config when the class loads.
 */
package pushconfig;

/**
 * 厂商推送的应用参数，取自应用构建配置
 */
public class PushKeys {

    /**
     * ServiceManager must have its build config set before this class is first used, or its static
     * initializer fails.
     */
    public static final String OPPO_APP_KEY = services.ServiceManager.getInstance().getAppBuildConfig().OPPO_APP_KEY();

    public static final String OPPO_APP_SECRET = services.ServiceManager.getInstance().getAppBuildConfig().OPPO_APP_SECRET();
}
