/*
 * Lists the native calls a Cocos game can make, each taking the game's JSON arguments. Calls that
 * answer asynchronously also take a CompletionHandler, while the others return a boolean, string
 * or double directly, or nothing.
 */
package com.obraren.business.cocos.bridge_interface;

import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * cocos游戏可调用的native接口，由 CocosBridgeHandle 按方法名反射调用
 */
public interface ICocosBridgeHandle {

    void vibrate(JSONObject data);

    boolean isAppInstall(JSONObject data);

    String userInfo(JSONObject data);

    void close(JSONObject data);

    /**
     * Async calls like this one report back through the handler rather than a return value.
     */
    void openByBrowser(JSONObject data, CompletionHandler handler);

    boolean setItem(JSONObject data);

    String getItem(JSONObject data);

    void removeItem(JSONObject data);

    String getPheadString(JSONObject data);

    void downloadApk(JSONObject data);

    void downloadApkByProgressRate(JSONObject data, CompletionHandler completionHandler);

    void downloadedApkFileList(JSONObject data, CompletionHandler completionHandler);

    void showLoading(JSONObject data);

    String saveDateForCompress(JSONObject data);

    /**
     * Two methods share this name and differ only in the handler parameter: this one returns a
     * string, and the next replies through the callback.
     */
    String getNetworkState(JSONObject data);

    void getNetworkState(JSONObject data, CompletionHandler callback);

    void showNoNetworkDialog(JSONObject data, CompletionHandler completionHandler);

    void launch(JSONObject data);

    void onEventRegister(JSONObject data);

    void onEventOrderWay(JSONObject data);

    void hideLoading(JSONObject data);

    void enableOnResumeOnPause(JSONObject data);

    void enableOnBackpressed(JSONObject data);

    void toast(JSONObject data);

    void showAd(JSONObject data);

    void loadAdSdk(JSONObject data, CompletionHandler jsCompletionHandler);

    void loadAdView(JSONObject data);

    void showAdView(JSONObject data);

    void hideAdView(JSONObject data);

    void GDTActionLogAction(JSONObject data);

    /**
     * The only call here that takes no JSON arguments.
     */
    void destroy();

    boolean isCloseAd(JSONObject data);

    void getLaunchStatus(JSONObject data, CompletionHandler callback);

    boolean advertShield(JSONObject data);

    /**
     * Returns a double, the only floating-point result in this interface.
     */
    double notchHeight(JSONObject data);
}
