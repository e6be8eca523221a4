/*
 * Bridge object whose @JavascriptInterface methods receive page-script calls with a JSON argument
 * and pass each call to runOnContainer. runOnContainer runs the work on the UI thread and drops it
 * once destory has run or the container has been collected. The web view and container are held
 * weakly. Ad state lives in two maps keyed by ad position: loadAdView builds a wrapper FrameLayout
 * inside the container's FeedAdContainerView and an AdWorker that loads into it, and showAdView
 * later shows that worker. AdWorkerCallback turns the SDK listener events into JSON status
 * strings. destory detaches the ad views, clears both maps and both references, and nulls the
 * context.
 */
package com.obraren.business.web;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import com.obraren.business.view.FeedAdContainerView;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import thread.ThreadUtils;
import wendu.dsbridge.DWebView;

/**
 * H5 与原生交互的JS接口对象(由 DWebView.setJavascriptInterface 注册)。
 * H5通过 window._dsbridge.call(方法名, 参数JSON) 调用带 @JavascriptInterface 的方法，
 * 开关类方法读取参数里的 "enable"。
 */
public class BaseWebInterface {

    /**
     * Set to null by destory. downloadFile checks it for null, and loadAdView only reaches it
     * inside runOnContainer, which skips its action after destory.
     */
    protected Context mContext;

    /**
     * Checked inside each runOnContainer task when it runs; once it is true, any action queued
     * earlier or later is dropped.
     */
    protected boolean isDestory = false;

    /**
     * Held weakly, so this object does not keep the web view or container alive, and get() returns
     * null once either is collected or cleared.
     */
    private WeakReference<DWebView> webViewReference;

    private WeakReference<WebContainer> containerReference;

    /**
     * 页面上的广告，key为广告位
     */
    private final Map<String, AdWorker> adWorkers = new HashMap<>();

    /**
     * Holds the wrapper views added to the FeedAdContainerView, under the same keys as adWorkers;
     * loading a position again replaces the entry in both maps.
     */
    private final Map<String, ViewGroup> adViews = new HashMap<>();

    public BaseWebInterface(Context context, DWebView webView, WebContainer container) {
        this.mContext = context;
        this.webViewReference = new WeakReference<>(webView);
        this.containerReference = new WeakReference<>(container);
    }

    public DWebView getWebView() {
        // Returns null once the web view has been collected or destory has cleared the reference.
        return webViewReference != null ? webViewReference.get() : null;
    }

    protected WebContainer getContainer() {
        return containerReference != null ? containerReference.get() : null;
    }

    /**
     * 在主线程操作容器；页面销毁后不再处理
     */
    private void runOnContainer(ContainerAction action) {
        // Script calls arrive on a WebView background thread, so container work is posted to the
        // UI thread. The destroyed flag and the container are checked inside the task when it
        // runs, not at call time.
        ThreadUtils.runInUIThread(() -> {
            WebContainer container = getContainer();
            if (!isDestory && container != null) {
                action.run(container);
            }
        });
    }

    private interface ContainerAction {
        void run(WebContainer container);
    }

    @JavascriptInterface
    public void close(JSONObject params) {
        runOnContainer(WebContainer::close);
    }

    @JavascriptInterface
    public void reload(JSONObject params) {
        runOnContainer(WebContainer::reload);
    }

    @JavascriptInterface
    public void pullToRefresh(JSONObject params) {
        runOnContainer(WebContainer::pullToRefresh);
    }

    @JavascriptInterface
    public void onRefreshComplete(JSONObject params) {
        runOnContainer(WebContainer::onRefreshComplete);
    }

    @JavascriptInterface
    public void showLoadingPage(JSONObject params) {
        runOnContainer(WebContainer::showLoadingPage);
    }

    @JavascriptInterface
    public void hideLoadingPage(JSONObject params) {
        runOnContainer(WebContainer::hideLoadingPage);
    }

    @JavascriptInterface
    public void showLoadingDialog(JSONObject params) {
        runOnContainer(WebContainer::showLoadingDialog);
    }

    @JavascriptInterface
    public void hideLoadingDialog(JSONObject params) {
        runOnContainer(WebContainer::hideLoadingDialog);
    }

    @JavascriptInterface
    public void enablePullToRefresh(JSONObject params) {
        // optBoolean gives false when "enable" is missing, so an empty argument turns the feature
        // off.
        boolean enable = params.optBoolean("enable");
        runOnContainer(container -> container.enablePullToRefresh(enable));
    }

    @JavascriptInterface
    public void enableOnBackPressed(JSONObject params) {
        boolean enable = params.optBoolean("enable");
        runOnContainer(container -> container.enableOnBackPressed(enable));
    }

    @JavascriptInterface
    public void enableOnResumeOnPause(JSONObject params) {
        boolean enable = params.optBoolean("enable");
        runOnContainer(container -> container.enableOnResumeOnPause(enable));
    }

    @JavascriptInterface
    public void enableReloadWhenLogin(JSONObject params) {
        boolean enable = params.optBoolean("enable");
        runOnContainer(container -> container.enableReloadWhenLogin(enable));
    }

    @JavascriptInterface
    public void enableUploadAdSdkStatistic(JSONObject params) {
        boolean enable = params.optBoolean("enable");
        runOnContainer(container -> container.enableUploadAdSdkStatistic(enable));
    }

    @JavascriptInterface
    public void setActionButtons(JSONObject params) {
        // The container receives the whole argument as JSON text, not a single field of it.
        String buttons = params.toString();
        runOnContainer(container -> container.setActionButtons(buttons));
    }

    @JavascriptInterface
    public void updateCoveredActionBar(JSONObject params) {
        // The JSONObject itself is captured and read later on the UI thread.
        runOnContainer(container -> container.updateCoveredActionBar(params));
    }

    @JavascriptInterface
    public void updateTipStatus(JSONObject params) {
        // optInt gives 0 when "status" is missing or not numeric.
        int status = params.optInt("status");
        runOnContainer(container -> container.updateTipStatus(status));
    }

    /**
     * 在页面上加载一个广告：参数 position(广告位)、width、height、x、y(dp，相对页面左上角)，
     * 广告状态通过 javascript:adViewListener(json) 回调给H5
     */
    @JavascriptInterface
    public void loadAdView(JSONObject params) {
        // Values are read on the calling thread and captured for the UI task. Missing numbers
        // default to 0, so a missing width or height gives a zero-size view at the top-left.
        final String position = params.optString("position");
        final int width = params.optInt("width");
        final int height = params.optInt("height");
        final int x = params.optInt("x");
        final int y = params.optInt("y");
        runOnContainer(container -> {
            FeedAdContainerView feedAdContainer = container.getFeedAdContainer();
            Activity activity = container.getActivity();
            // An empty position, a missing ad host or a missing activity ends the call before
            // anything is created or replaced.
            if (TextUtils.isEmpty(position) || feedAdContainer == null || activity == null) {
                return;
            }
            float density = mContext.getResources().getDisplayMetrics().density;
            // Loading the same position again first removes the previous wrapper from the host.
            // The old AdWorker is only replaced in the map below.
            ViewGroup old = adViews.remove(position);
            if (old != null) {
                feedAdContainer.removeView(old);
            }
            FrameLayout adView = new FrameLayout(mContext);
            // dp values become pixels by truncation: width 320 and height 50 at density 2.75 give
            // 880 by 137 px.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (width * density), (int) (height * density));
            // Position is set through margins inside the FrameLayout, measured from the host's
            // top-left corner.
            lp.leftMargin = (int) (x * density);
            lp.topMargin = (int) (y * density);
            feedAdContainer.addView(adView, lp);
            adViews.put(position, adView);

            AdWorkerParams adWorkerParams = new AdWorkerParams();
            adWorkerParams.setBannerContainer(adView);
            // position is set on the callback before the worker exists, so it is in place before
            // any ad event can fire.
            AdWorkerCallback callback = new AdViewListenerCallback(this);
            callback.position = position;
            AdWorker adWorker = new AdWorker(activity, new SceneAdRequest(position), adWorkerParams, callback.asAdListener());
            adWorkers.put(position, adWorker);
            // The worker is stored before load starts, so showAdView can find it while loading is
            // still in progress.
            adWorker.load();
        });
    }

    /**
     * 展示已加载的广告，参数 position(广告位)
     */
    @JavascriptInterface
    public void showAdView(JSONObject params) {
        final String position = params.optString("position");
        runOnContainer(container -> {
            // A position that was never loaded finds nothing here and nothing happens; an empty
            // position looks up "", which loadAdView never stores.
            AdWorker adWorker = adWorkers.get(position);
            Activity activity = container.getActivity();
            if (adWorker != null && activity != null) {
                adWorker.show(activity);
            }
        });
    }

    /**
     * 下载文件(页面里的下载链接)，交给系统下载管理器
     */
    public void downloadFile(String filename, String url) {
        if (mContext == null || TextUtils.isEmpty(url)) {
            return;
        }
        // With no filename given, URLUtil.guessFileName derives one from the URL.
        if (TextUtils.isEmpty(filename)) {
            filename = URLUtil.guessFileName(url, null, null);
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The system notification is shown while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is saved to the shared public Downloads directory under that name.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        // enqueue only queues the request, and the system download service carries out the
        // download.
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager != null) {
            downloadManager.enqueue(request);
        }
    }

    /**
     * 销毁资源以防止内存泄露
     */
    public void destory() {
        // The flag is set first, so a runOnContainer task still queued on the UI thread sees it
        // and skips its action.
        isDestory = true;
        for (ViewGroup adView : adViews.values()) {
            // Each wrapper is removed from its parent so the host stops holding it; a wrapper that
            // is already detached is skipped.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
        }
        adViews.clear();
        adWorkers.clear();
        if (webViewReference != null) {
            webViewReference.clear();
        }
        if (containerReference != null) {
            containerReference.clear();
        }
        // Once the context is null, later downloadFile calls return at once.
        mContext = null;
    }

    /**
     * 广告状态回调，call 的参数为JSON字符串
     */
    public abstract class AdWorkerCallback {

        /**
         * 回调所属的广告位
         */
        String position;

        /**
         * 给回调数据补上所属的广告位
         */
        public void makeSourceCallback(JSONObject jsonObject) throws JSONException {
            // An existing "position" key is kept, so a value the caller already put in wins.
            if (!jsonObject.has("position")) {
                jsonObject.put("position", position);
            }
        }

        /**
         * Receives each status as JSON text, for example {"status":"onAdLoaded"}.
         */
        public abstract void call(String arg);

        private void callStatus(String status, String msg) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", status);
                // Only onAdFailed passes a message, so only those events carry "msg".
                if (msg != null) {
                    jsonObject.put("msg", msg);
                }
                // If the JSON cannot be built, the exception is printed and the event is dropped.
                call(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Each call returns a new listener, and every SDK event goes to callStatus with the
         * event's method name as the status string.
         */
        IAdListener asAdListener() {
            return new IAdListener() {
                @Override
                public void onAdLoaded() {
                    callStatus("onAdLoaded", null);
                }

                @Override
                public void onAdFailed(String msg) {
                    callStatus("onAdFailed", msg);
                }

                @Override
                public void onAdShowed() {
                    callStatus("onAdShowed", null);
                }

                @Override
                public void onAdShowFailed() {
                    callStatus("onAdShowFailed", null);
                }

                @Override
                public void onAdClicked() {
                    callStatus("onAdClicked", null);
                }

                @Override
                public void onAdClosed() {
                    callStatus("onAdClosed", null);
                }

                @Override
                public void onRewardFinish() {
                    callStatus("onRewardFinish", null);
                }

                @Override
                public void onVideoFinish() {
                    callStatus("onVideoFinish", null);
                }

                @Override
                public void onSkippedVideo() {
                    callStatus("onSkippedVideo", null);
                }

                @Override
                public void onStimulateSuccess() {
                    callStatus("onStimulateSuccess", null);
                }
            };
        }
    }
}
