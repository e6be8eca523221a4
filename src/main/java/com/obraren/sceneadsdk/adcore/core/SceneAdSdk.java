/*
 * Static entry point that holds the Application and SceneAdParams for the rest of the SDK. preInit
 * only stores them. init stores them again, initialises AdSourceManager and statistics, marks the
 * SDK as initialised, and then starts the preload list setup. Other modules read the stored
 * application and params through the static getters, which return null before either call. It also
 * offers a package-install receiver, registered once, that removes installed packages from the
 * download registry.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.obraren.base.utils.ProcessUtils;

import com.obraren.sceneadsdk.adcore.config.AdConfigManager;

/**
 * 广告SDK入口：保存初始化参数并初始化各广告源
 */
public final class SceneAdSdk {

    private static Application application;
    private static SceneAdParams params;
    private static boolean sdkInit;
    private static String startFrom;
    private static final MdidInfo mdidInfo = new MdidInfo();

    private SceneAdSdk() {
    }

    /**
     * 预初始化：只保存应用与参数，广告源等同意隐私协议后由 init 初始化
     */
    public static synchronized void preInit(Application app, SceneAdParams sceneAdParams) {
        application = app;
        params = sceneAdParams;
    }

    /**
     * 只做了预初始化，广告源还未初始化
     */
    public static boolean isOnlyPreInit() {
        // True between preInit and init, when an application is stored but sdkInit is still false.
        // It is also false before any call.
        return application != null && !sdkInit;
    }

    /**
     * 初始化SDK，重复调用时以新的参数重新初始化各广告源
     */
    public static synchronized void init(Application app, SceneAdParams sceneAdParams) {
        application = app;
        params = sceneAdParams;
        AdSourceManager.getInstance().init(app, sceneAdParams);
        // 统计初始化：SDK标准参数注册为公共属性
        com.obraren.sceneadsdk.statistics.StatisticsManager.getIns(app).init();
        // Set only after ad sources and statistics are initialised, so if either step throws,
        // hasSdkInit stays false.
        sdkInit = true;
        // 请求预下载名单（首次启动超过24小时后）
        com.obraren.sceneadsdk.adcore.predownload.PreloadInitializer.init(app);
    }

    public static boolean hasSdkInit() {
        return sdkInit;
    }

    /**
     * 当前是否为主进程（进程名与包名相同）
     */
    public static boolean isMainProcess(Context context) {
        String processName = ProcessUtils.getCurProcessName(context);
        // An empty process name counts as not main. For example, a process named pkg:remote
        // differs from pkg, so the result is false.
        return !TextUtils.isEmpty(processName) && processName.equals(context.getPackageName());
    }

    public static boolean isDebug() {
        return params != null && params.isDebug();
    }

    public static Application getApplication() {
        return application;
    }

    public static SceneAdParams getParams() {
        return params;
    }

    public static String getPrdid() {
        return params != null ? params.getPrdid() : null;
    }

    /**
     * 重新请求SDK配置
     */
    public static void refreshOutAdConfig() {
        // Does nothing before preInit or init. When it runs, requestConfig is passed null.
        if (application != null) {
            AdConfigManager.getInstance(application).requestConfig(null);
        }
    }

    public static void setStartFrom(String from) {
        startFrom = from;
    }

    public static String getStartFrom() {
        return startFrom;
    }

    /**
     * 按启动内容打开页面，见 LaunchHelper
     */
    public static void launch(Context context, String content) {
        com.obraren.sceneadsdk.adcore.core.launch.LaunchHelper.launch(context, content);
    }

    private static android.content.BroadcastReceiver installReceiver;

    /**
     * 监听应用安装：安装完成的应用不再算作正在下载
     */
    public static synchronized void registerInstallReceiver() {
        // Registers at most once. If no application is stored yet, it returns, and a later call
        // can still register.
        if (installReceiver != null || application == null) {
            return;
        }
        installReceiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, android.content.Intent intent) {
                // ACTION_PACKAGE_ADDED data is a package: URI whose scheme-specific part is the
                // package name. For example, package:com.example.app yields com.example.app, which
                // is then removed from the download set.
                if (intent.getData() != null) {
                    com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.PkgNameRegistry.getInstance()
                            .getDownloadPkgs().remove(intent.getData().getSchemeSpecificPart());
                }
            }
        };
        android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, so a filter without this scheme would
        // match none of them.
        filter.addDataScheme("package");
        application.registerReceiver(installReceiver, filter);
    }

    public static MdidInfo getMdidInfo() {
        return mdidInfo;
    }
}
