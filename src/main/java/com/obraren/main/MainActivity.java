/*
 * Runs the launch sequence as a chain of callbacks and EventBus events. After the privacy step it
 * starts the ad SDK, fetches the ad-shield setting, registers push and starts a permission check.
 * The PermissionCheckEvent that follows adds the tab fragment, an optional debug entry and the
 * splash view on top, then checks for updates. A later ShowStartAdEvent replays the splash ad. The
 * activity stays registered on EventBus from onCreate to onDestroy.
 */
package com.obraren.main;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.business.download.update.AppUpdateChecker;
import com.obraren.business.fragment.BaseFragment;
import com.obraren.business.permission.MustCheckPermissionActivity;
import com.obraren.business.utils.AppConfigManager;
import com.obraren.main.view.SplashScreen;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.sceneadsdk.deviceActivate.PrivacyManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import event.PermissionCheckEvent;
import debugconfig.DebugConfig;
import events.ShowStartAdEvent;
import services.ServiceManager;

/**
 * 启动页：隐私协议 → 权限检查 → 开屏广告，广告结束后是主内容
 */
@Route(path = "/main/main/MainActivity")
public class MainActivity extends AppCompatActivity {

    /**
     * Null until the first PermissionCheckEvent; it also marks whether the main content has been
     * built.
     */
    private SplashScreen splashScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_launcher_activity);
        // Registered before the permission check starts, so the resulting event reaches this
        // activity.
        EventBus.getDefault().register(this);

        // 本页就是协议页：告诉归因它已就绪，渠道预判（决定是否展示协议）才会发出
        DeviceActivateManager.getInstance().deviceActivate(3);
        PrivacyManager.getInstance().prejudgePrivacyAgreement(this, () -> {
            // 同意之后才初始化广告 SDK，再检查权限，检查完成后收到 PermissionCheckEvent
            ServiceManager.getInstance().getAppBuildConfig().initializationOnAgreePrivacyCheckInit();
            // 自然渠道是否屏蔽广告由后台的屏蔽配置决定
            try {
                ServiceManager.getInstance().getMainService().shieldConfig(response -> {
                    JSONObject data = response.optJSONObject("data");
                    // Only a data object that has the key changes the setting; otherwise the
                    // stored value is left alone, and the empty error listener leaves it too.
                    if (data != null && data.has("advertShield")) {
                        AppConfigManager.getInstance().setAdvertShield(data.optBoolean("advertShield"));
                    }
                }, error -> {
                });
            } catch (Exception e) {
                // A thrown exception is only logged, and the launch still goes on to push
                // registration and the permission check.
                e.printStackTrace();
            }
            // 厂商推送注册，注册id上报后台
            ServiceManager.getInstance().getPushService().registerPushOnApplication(getApplication());
            ServiceManager.getInstance().getPushService().registerPushOnMainActivity(this);
            MustCheckPermissionActivity.checkPermission(true, true);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionChecked(PermissionCheckEvent event) {
        // The null check makes any later PermissionCheckEvent do nothing, so the tabs and the
        // splash are added only once.
        if (splashScreen == null) {
            // 主内容（底部标签页）在下，开屏在上；开屏加载完成时就开始请求广告，结束后隐藏自己
            Fragment tabs = (Fragment) ARouter.getInstance().build("/main/main/BringIntoCourtFragment").navigation();
            // commit() schedules the transaction, so the fragment may attach after this method
            // returns.
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, tabs).commit();
            ViewGroup root = findViewById(R.id.main_root);
            if (DebugConfig.isDebug()) {
                // 调试包：主内容上的调试面板入口
                root.addView(ServiceManager.getInstance().getMainService().debugModeView(this),
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
            }
            // Inflated with root only for its layout params, then added last, so it is drawn above
            // the tabs and the debug entry.
            splashScreen = (SplashScreen) LayoutInflater.from(this).inflate(R.layout.layout_splash_screen, root, false);
            root.addView(splashScreen);
            splashScreen.showSdkAd();
            // 主内容出现后检查新版本
            AppUpdateChecker.check(this);
        }
    }

    /**
     * 从后台回到前台时再展示一次开屏广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowStartAd(ShowStartAdEvent event) {
        // An event that arrives before the first permission check is ignored, since no splash
        // exists yet.
        if (splashScreen != null) {
            splashScreen.forceShowStartAd();
        }
    }

    /**
     * 返回键先交给当前页面，页面不处理才关闭
     */
    @Override
    public void onBackPressed() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.main_content);
        // A page that is not a BaseFragment, or one whose onBackPressed returns false, lets the
        // activity handle back as usual.
        if (!(page instanceof BaseFragment) || !((BaseFragment) page).onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }
}
