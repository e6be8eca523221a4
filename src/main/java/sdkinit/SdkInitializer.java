/*
 * Pre-initializes the ad SDK at app start from the build config held by ServiceManager, which must
 * be set first. Order matters: params are filled and handed to preInit, and the game settings are
 * added only after that. Then the launch checker, module services and activity usage callbacks are
 * registered. Last, device activation is set up and the Android ID is checked.
 */
package sdkinit;

import android.app.Application;

import com.obraren.business.router.app.AppConfigProvider;
import com.obraren.business.scenead.ADSdkPageLaunchChecker;
import com.obraren.business.utils.AppConfigManager;
import com.obraren.main.MainActivity;
import com.obraren.sceneadsdk.activityUsageTimeUpload.UsageTimeCallbacks;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.services.SceneAdModuleService;
import com.obraren.sceneadsdk.coin.CoinUserService;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.sceneadsdk.deviceActivate.PrivacyManager;

import debugconfig.DebugConfig;
import services.ServiceManager;

/**
 * 广告 SDK 预初始化：设置参数；广告源在同意隐私协议后由 SdkInitHelper.checkInit 初始化
 */
public class SdkInitializer {

    public static void init(Application application) {
        // A null build config here would fail on the next lines, so
        // ServiceManager.setAppBuildConfig must come first.
        AppConfigProvider config = ServiceManager.getInstance().getAppBuildConfig();
        SceneAdParams params = new SceneAdParams();
        params.setPrdid(config.PRODUCT_ID());
        params.setDebug(DebugConfig.isDebug());
        params.setCsjAppId(config.QZX_CSJ_APP_ID());
        params.setKuaiShouAppId(config.KUAI_SHOU_APP_ID());
        params.setMainActivityClass(MainActivity.class);
        params.setBaiduAppId(config.SDK_BAIDU_APPID());
        // The same params object is kept and filled further below, after the SDK has its
        // application.
        SceneAdSdk.preInit(application, params);
        // 小游戏的服务器地址取自调试设置，要在 SDK 有了 application 之后读
        params.setBQGameAppid(config.BQGAME_APP_ID());
        params.setBQGameAppHost(config.BQGAME_APP_HOST());
        // 闪屏期间拦截广告页面的打开，闪屏结束后再执行
        AppConfigManager.getInstance().setAdSdkPageLaunchChecker(new ADSdkPageLaunchChecker());
        // SDK的信息服务与金币用户服务；主界面的使用时长上报
        ModuleService.registerService(IModuleSceneAdService.class, new SceneAdModuleService());
        // These registrations decide which implementations the SDK uses for its module and user
        // services.
        ModuleService.registerService(IUserService.class, new CoinUserService());
        // Usage time is tracked only for the main activity, named by its canonical class name.
        application.registerActivityLifecycleCallbacks(new UsageTimeCallbacks(MainActivity.class.getCanonicalName()));
        // 读出缓存的归因渠道，再按隐私协议与渠道决定是否先禁用 Android ID
        DeviceActivateManager.getInstance().init();
        // 应用没有登录流程，设备账号即视为已登录；激活还要等手机信息权限与隐私协议页就绪
        DeviceActivateManager.getInstance().hasLogin(true);
        // This runs after init and hasLogin so it sees the cached channel and the login state.
        PrivacyManager.getInstance().checkAndroidIdInner();
    }
}
