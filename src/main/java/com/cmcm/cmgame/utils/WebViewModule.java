package com.cmcm.cmgame.utils;

import android.view.View;

import androidx.annotation.NonNull;

import com.cmcm.cmgame.activity.H5GameActivity;

public interface WebViewModule {

    /**
     * 判断是否是X5内核
     * @return true：X5内核
     *         false: 系统内核
     */
    boolean isX5();

    /**
     * android发送消息给js
     *
     * @param jsMethod
     */
    void androidCallJs(@NonNull String jsMethod);

    /**
     * 暂停webview方法
     */
    void pauseWebView();

    /**
     * 销毁webview方法
     */
    void destroyWebView();

    /**
     * 返回webView
     * @return webView
     */
    View getWebView();

    /**
     * 初始化webView并设置处理游戏webview行为的WebViewClient
     * @param activity
     */
    void initView(H5GameActivity activity);

    /**
     * loadUrl
     * @param parseURL
     */
    void loadUrl(String parseURL);

    /**
     * 手动调用onPause
     */
    void lowOnPause();

    /**
     * 手动调用onResume
     */
    void lowOnResume();

    /**
     * 游戏重新加载
     */
    void reload();

    /**
     * resume Webview
     */
    void resumeWebview();

    /**
     * 设置webView visibility
     * @param gone
     */
    void setVisibility(int gone);
}
