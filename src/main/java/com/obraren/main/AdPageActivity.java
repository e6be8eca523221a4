/*
 * Full-screen splash page for an ad SDK, routed at /main/main/AdPageActivity. initView finds the
 * SplashScreen and makes it finish the activity once the splash reports it is no longer visible.
 * It then turns on interception in the shared ADSdkPageLaunchChecker and starts the SDK ad.
 * onDestroy releases the splash view and turns interception off again, so the flag stays on only
 * while this page is alive.
 */
package com.obraren.main;

import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obraren.base.utils.ScreenUtils;
import com.obraren.business.activity.BaseTitleBarActivity;
import com.obraren.business.activity.TitleBarOptions;
import com.obraren.business.scenead.ADSdkPageLaunchChecker;
import com.obraren.business.utils.AppConfigManager;
import com.obraren.main.view.SplashScreen;

import intercept.LaunchInterceptor;

/**
 * 用于广告sdk的闪屏页
 */
@Route(path = "/main/main/AdPageActivity")
public class AdPageActivity extends BaseTitleBarActivity {


    private SplashScreen mSplashScreen;

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        //隐藏状态栏
        ScreenUtils.fullscreen(this);
        // Sets the window's fullscreen flag directly, in addition to ScreenUtils.fullscreen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int layoutResID() {
        return R.layout.layout_splash_screen;
    }

    @Override
    protected void initView() {
        init();
    }


    @Override
    @Nullable
    protected TitleBarOptions titleBarOptions() {
        return null;
    }


    private void init(){
        mSplashScreen = (SplashScreen) findViewById(R.id.view_splash);
        mSplashScreen.setCallback(new SplashScreen.Callback() {

            @Override
            public void onSplashScreenInVisible() {
                finish();
            }
        });
        // 闪屏期间广告页面的打开先排队，页面销毁时放行
        LaunchInterceptor adSdkPageLaunchChecker = AppConfigManager.getInstance().getAdSdkPageLaunchChecker();
        // instanceof is false for null, so nothing happens when no checker is configured or when
        // it is some other LaunchInterceptor.
        if(adSdkPageLaunchChecker instanceof ADSdkPageLaunchChecker){
            ((ADSdkPageLaunchChecker)adSdkPageLaunchChecker).setIsIntercept(true);
        }
        mSplashScreen.showSdkAd();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSplashScreen.destroy();

        LaunchInterceptor adSdkPageLaunchChecker = AppConfigManager.getInstance().getAdSdkPageLaunchChecker();
        if(adSdkPageLaunchChecker != null && adSdkPageLaunchChecker instanceof ADSdkPageLaunchChecker){
            ((ADSdkPageLaunchChecker)adSdkPageLaunchChecker).setIsIntercept(false);
        }
    }
}
