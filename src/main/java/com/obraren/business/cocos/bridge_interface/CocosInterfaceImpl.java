/*
 * Supplies the methods the Cocos game script calls through the bridge. Each takes its arguments as
 * a JSONObject, plus a CompletionHandler where it answers asynchronously. Most calls pass straight
 * to BridgeApi, and UI work is posted to the UI thread. Ad results are sent back to the script on
 * the GL thread. The two ad helpers are created lazily on first load and released in destroy, and
 * the loading dialog is kept in a field so hideLoading dismisses the one showLoading made.
 */
package com.obraren.business.cocos.bridge_interface;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.business.cocos.feed_display_support.FeedAdDisplaySupport;
import com.obraren.business.cocos.feed_display_support.VideoAdSupport;
import com.obraren.business.dialog.LoadingV2Dialog;
import com.obraren.business.net.ApiHelper;
import com.obraren.business.router.cocos.ICocosService;
import com.obraren.business.utils.AppContextUtils;
import com.obraren.business.utils.AppConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

import cocos.ICocosFragment;
import thread.ThreadUtils;
import wendu.dsbridge.CompletionHandler;

/**
 * Keep preserves the method names, which a lookup by method name at runtime depends on.
 */
@Keep
public class CocosInterfaceImpl extends CocosInterfaceBase implements ICocosBridgeHandle {

    private LoadingV2Dialog loadingV2Dialog;

    /**
     * Resolved once when the object is built, then used to evaluate script strings in the ad
     * listeners.
     */
    private final ICocosService cocosService = services.ServiceManager.getInstance().getCocosService();
    /**
     * 信息流广告
     */
    private FeedAdDisplaySupport mFeedAdDisplaySupport;

    /**
     * 视频广告
     */
    private VideoAdSupport mVideoAdSupport;

    public CocosInterfaceImpl(ICocosFragment gamePage) {
        super(gamePage);
    }

    @Override
    public void vibrate(JSONObject data) {
        BridgeApi.vibrate(data);
    }

    @Override
    public boolean isAppInstall(JSONObject data) {
        return BridgeApi.isAppInstalled(data);
    }

    @Override
    public String userInfo(JSONObject data) {
        return BridgeApi.getUserInfo();
    }

    @Override
    public void close(JSONObject data) {
        // finish runs on the UI thread. mGamePage is read directly rather than through
        // getActivity, so this expects the page not yet destroyed.
        ThreadUtils.runInUIThread(() ->
                mGamePage.getActivity().finish()
        );
    }

    @Override
    public void openByBrowser(final JSONObject data, final CompletionHandler handler) {
        BridgeApi.openBrowser(mGamePage.getActivity(), data, handler);
    }

    @Override
    public boolean setItem(final JSONObject data) {
        return BridgeApi.putWebViewValue(data);
    }

    @Override
    public String getItem(final JSONObject data) {
        return BridgeApi.getWebViewValue(data);
    }

    @Override
    public void removeItem(final JSONObject data) {
        BridgeApi.removeWebViewValue(data);
    }

    @Override
    public String getPheadString(JSONObject data) {
        return ApiHelper.getPheadJson(AppContextUtils.getApplicationContext()).toString();
    }

    /**
     * Chooses the host by whether the build runs in debug mode.
     */
    public String getHost(JSONObject data) {
        return ApiHelper.getHost(debugconfig.DebugConfig.isDebug());
    }

    @Override
    public void downloadApk(final JSONObject data) {
        BridgeApi.startUpdate(data);
    }
    @Override
    public void downloadApkByProgressRate(final JSONObject data, final CompletionHandler completionHandler) {
        BridgeApi.downloadApk(data, completionHandler);
    }

    @Override
    public void downloadedApkFileList(final JSONObject data, final CompletionHandler completionHandler) {
        BridgeApi.getDownloadedApks(data, completionHandler);
    }

    @Override
    public void showLoading(final JSONObject data) {
        // The previous dialog is passed in and the returned one stored, so hideLoading dismisses
        // the dialog from the latest show.
        ThreadUtils.runInUIThread(() -> loadingV2Dialog = BridgeApi.showLoading(mGamePage.getActivity(), loadingV2Dialog, data));

    }

    @Override
    public String saveDateForCompress(final JSONObject data) {
        return BridgeApi.compressJson(data);
    }

    @Override
    public String getNetworkState(final JSONObject data) {
        return BridgeApi.getNetworkState();
    }

    /**
     * Overload taking a callback; the state is delivered through complete instead of as a return
     * value.
     */
    @Override
    public void getNetworkState(JSONObject data, final CompletionHandler callback) {
        final String result = BridgeApi.getNetworkState();
        callback.complete(result);
    }

    @Override
    public void showNoNetworkDialog(JSONObject data, final CompletionHandler completionHandler) {
        ThreadUtils.runInUIThread(() ->
                BridgeApi.showNoNetworkDialog(mGamePage.getActivity(), completionHandler)
        );
    }

    @Override
    public void launch(JSONObject data) {
        // Once the router reaches the target page, the game page is closed, so the game is
        // replaced rather than left underneath.
        BridgeApi.navigate(data, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                CocosInterfaceImpl.this.close(null);
            }
        });
    }

    @Override
    public void onEventRegister(final JSONObject data) {
        BridgeApi.onEventRegister(data);

    }

    @Override
    public void onEventOrderWay(final JSONObject data) {
        BridgeApi.onEventOrderWay(data);

    }

    @Override
    public void hideLoading(JSONObject data) {
        ThreadUtils.runInUIThread(() ->
                BridgeApi.dismissLoading(loadingV2Dialog)
        );
    }

    @Override
    public void enableOnResumeOnPause(final JSONObject data) {
        if (data == null) {
            return;
        }
        // A missing "enable" key reads as false, which turns the resume and pause callbacks off.
        final boolean enable = data.optBoolean("enable", false);
        ThreadUtils.runInUIThread(() ->
                mGamePage.callbackWhenResumAndPause(enable), false
        );
    }

    @Override
    public void enableOnBackpressed(JSONObject data) {
        if (data == null) {
            return;
        }
        final boolean enable = data.optBoolean("enable", false);
        // As above, a missing "enable" key reads as false.
        ThreadUtils.runInUIThread(() ->
                mGamePage.enableOnBackPressed(enable), false
        );
    }

    @Override
    public void toast(JSONObject data) {
        BridgeApi.showToast(data);
    }

    @Override
    public void showAd(JSONObject data) {
        // Does nothing until loadAdSdk has created the video helper.
        if (mVideoAdSupport != null && data != null) {
            ThreadUtils.runInUIThread(() -> {
                try {
                    mVideoAdSupport.showAd(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void loadAdSdk(JSONObject data, final CompletionHandler jsCompletionHandler) {
        if (getActivity() != null && data != null) {
            ThreadUtils.runInUIThread(() -> {
                // Created on the UI thread with the current activity on first load, then reused
                // for later loads.
                if (mVideoAdSupport == null) {
                    mVideoAdSupport = new VideoAdSupport(getActivity());
                }
                try {
                    // The result is pasted unquoted into window.sdkAdListener(...), so it must
                    // already be valid script text such as JSON; e.g. {"code":0} gives
                    // window.sdkAdListener({"code":0}). The mGamePage check skips the script once
                    // destroy has run.
                    mVideoAdSupport.loadAdSdk(data, (result) -> {
                        if (mGamePage != null) {
                            mGamePage.runOnGLThread(() -> {
                                String js = "window.sdkAdListener(" + result + ")";
                                cocosService.cocos2dxJavascriptJavaBridgeEvalString(js);
                                SensorsDataAutoTrackHelper.trackTabHost(result);
                            });
                        }
                        SensorsDataAutoTrackHelper.trackTabHost(result);
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void loadAdView(final JSONObject data) {
        if (data != null && mGamePage != null) {
            ThreadUtils.runInUIThread(() -> {
                if (mFeedAdDisplaySupport == null) {
                    // Built from the page's feed ad container, so the page must still be alive,
                    // which the outer mGamePage check requires.
                    mFeedAdDisplaySupport = new FeedAdDisplaySupport(mGamePage.getFeedAdContainer(), getActivity());
                }
                try {
                    mFeedAdDisplaySupport.loadAdView(data, (result) -> {
                        if (mGamePage != null) {
                            mGamePage.runOnGLThread(() -> {
                                // Same raw pasting as the video listener, here into
                                // window.adViewListener(...).
                                String js = "window.adViewListener(" + result + ")";
                                cocosService.cocos2dxJavascriptJavaBridgeEvalString(js);
                                SensorsDataAutoTrackHelper.trackTabHost(result);
                            });
                        }
                        SensorsDataAutoTrackHelper.trackTabHost(result);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void showAdView(JSONObject data) {
        // Showing is a no-op until loadAdView has created the feed helper.
        if (mFeedAdDisplaySupport != null && data != null) {
            ThreadUtils.runInUIThread(() ->
                    mFeedAdDisplaySupport.showAdView(data)
            );
        }
    }

    @Override
    public void hideAdView(JSONObject data) {
        // Hiding is likewise a no-op before the feed helper exists.
        if (mFeedAdDisplaySupport != null && data != null) {
            ThreadUtils.runInUIThread(() -> {
                try {
                    mFeedAdDisplaySupport.hideAdView(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void GDTActionLogAction(JSONObject data) {
        // A missing actionType is passed on as an empty string.
        y7.GDTAction.logAction(data.optString("actionType"));
    }

    @Override
    public void destroy() {
        // 先执行父类方法, 最后再销毁自己的变量.
        super.destroy();
        // Because super runs first and nulls mGamePage, ad callbacks that arrive afterwards fail
        // their mGamePage check and send no script while the helpers are torn down.
        if (mFeedAdDisplaySupport != null) {
            mFeedAdDisplaySupport.destroy();
        }
        if (mVideoAdSupport != null) {
            mVideoAdSupport.destroy();
        }
    }

    @Override
    public boolean isCloseAd(JSONObject data) {
        // Only the natural channel can hide ads, and then by the store-check setting; all other
        // channels return false.
        if (AppConfigManager.getInstance().isNaturalChannel()) {
            return AppConfigManager.getInstance().storeCheckHide();
        }
        return false;
    }

    /**
     * 获取启动状态
     *
     * @param data     参数
     * @param callback 回调
     */
    @Override
    public void getLaunchStatus(JSONObject data, CompletionHandler callback) {
        // The callback travels inside the posted event, so the reply to the script comes from
        // whichever EventBus subscriber handles LaunchStatusEvent.
        org.greenrobot.eventbus.EventBus.getDefault().post(new event.LaunchStatusEvent(callback));
    }

    @Override
    public boolean advertShield(JSONObject data) {
        // Always reports that ads are not shielded.
        return false;
    }

    @Override
    public double notchHeight(JSONObject data) {
        // Reads the activity straight from mGamePage, so this expects the page not yet destroyed.
        return BridgeApi.getNotchHeight(mGamePage.getActivity());
    }

    public void track(JSONObject data) {
        // optString gives an empty string for a missing eventType, and optJSONObject gives null
        // for missing properties.
        final String eventType = data.optString("eventType");
        final JSONObject properties = data.optJSONObject("properties");
        SensorsDataAPI.sharedInstance().track(eventType, properties);
    }
}
