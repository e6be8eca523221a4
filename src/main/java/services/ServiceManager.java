/*
 * Is the one process-wide place modules use to find shared services. The app sets its build config
 * at startup. The push service is built once, on first request, from that config. Account, main
 * and cocos services are looked up through ARouter on every call rather than being cached.
 */
package services;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.business.router.account.IAccountService;
import com.obraren.business.router.app.AppConfigProvider;
import com.obraren.business.router.cocos.ICocosService;
import com.obraren.business.router.main.IMainService;
import com.obraren.business.router.push.IPushService;
import com.obraren.vipgift.push.PushServiceImpl;

/**
 * 模块服务定位：应用构建配置由应用在启动时设置，各模块服务取自路由
 */
public class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    /**
     * Stays null until the app calls setAppBuildConfig; the push service and the SDK setup both
     * read it.
     */
    private AppConfigProvider appBuildConfig;

    private IPushService pushService;

    private final JddProvider jddProvider = new JddProvider();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public void setAppBuildConfig(AppConfigProvider appBuildConfig) {
        this.appBuildConfig = appBuildConfig;
    }

    public AppConfigProvider getAppBuildConfig() {
        return appBuildConfig;
    }

    /**
     * The lock makes concurrent first calls create and init only one push service.
     */
    public synchronized IPushService getPushService() {
        if (pushService == null) {
            pushService = new PushServiceImpl();
            // init runs before the service is returned, so callers always get an initialized one.
            pushService.init(appBuildConfig.getApplicationContext());
        }
        return pushService;
    }

    public JddProvider getJddProvider() {
        return jddProvider;
    }

    public IAccountService getAccountProvider() {
        // Each call asks ARouter again; nothing is cached here.
        return ARouter.getInstance().navigation(IAccountService.class);
    }

    public IMainService getMainService() {
        return ARouter.getInstance().navigation(IMainService.class);
    }

    public ICocosService getCocosService() {
        return ARouter.getInstance().navigation(ICocosService.class);
    }
}
