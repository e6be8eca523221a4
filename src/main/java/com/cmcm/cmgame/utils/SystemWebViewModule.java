/*
 * Implements WebViewModule on the platform android.webkit.WebView that is passed to the
 * constructor. isX5 always returns false for this implementation. initView installs a
 * WebViewClient, registers two JavaScript bridge objects and applies settings. After that the host
 * activity drives loading, JS calls, pause/resume and teardown through the interface methods. The
 * inner client reports page-start, page-finish and error events for the current game. It also
 * tells the activity when the page is ready, and remembers the last finished game id so start and
 * finish reports fire once per game rather than on each reload. destroyWebView clears the shared
 * webView field, and most methods check it for null.
 */
package com.cmcm.cmgame.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.activity.GameJs;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.activity.RewardVideoJs;
import com.cmcm.cmgame.activity.PageStatusReporter;

import java.lang.reflect.Method;

public class SystemWebViewModule implements WebViewModule {
    //系统WebView
    private WebView webView;

    /**
     * The view may be null; most methods below then return without doing anything.
     */
    public SystemWebViewModule(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean isX5() {
        return false;
    }

    private static final String TAG = "gamesdk_WebViewModule";

    @Override
    public void androidCallJs(@NonNull String jsMethod) {
        // Every call is logged at debug level with the full script string.
        Log.d(TAG, "androidCallJs jsMethod: " + jsMethod);
        try {
            if (this.webView != null) {
                // Uses evaluateJavascript from API 19 on, discarding any result since the callback
                // is null; older releases pass the string to loadUrl, where it is handled as a
                // URL.
                if (Build.VERSION.SDK_INT >= 19) {
                    this.webView.evaluateJavascript(jsMethod, null);
                } else {
                    webView.loadUrl(jsMethod);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pauseWebView() {

    }

    /**
     * Teardown order: detach from the parent, stop loading, drop children, destroy, then null the
     * field so later calls are skipped.
     */
    @Override
    public void destroyWebView() {
        if (webView != null) {
            try {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.stopLoading();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
                Log.d(TAG, "destroyWebView finish");
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "destroyWebView exception: " + e.getMessage());
            }
        }
    }

    @Override
    public View getWebView() {
        return webView;
    }

    @Override
    public void initView(H5GameActivity activity) {
        if (webView == null) {
            return;
        }
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        // The client, both bridges and the settings are all applied before any loadUrl, so the
        // first page sees the JavaScript objects "RewardVideo" and "GameJs".
        webView.setWebViewClient(new GameWebViewClient(activity));
        webView.addJavascriptInterface(new RewardVideoJs(activity).new RewardVideoJsInterface(), "RewardVideo");
        webView.addJavascriptInterface(new GameJs(activity).new GameJsInterface(), "GameJs");

        configureWebSettings(webView);
    }

    @Override
    public void loadUrl(String parseURL) {
        // Unlike most methods here there is no null check, so this must only be called before
        // destroyWebView.
        webView.loadUrl(parseURL);
    }

    /**
     * 通过反射手动调用onPause
     */
    @Override
    public void lowOnPause() {
        // Looks up the public no-argument onPause by name and invokes it; any failure, including a
        // null webView, ends in the catch and is only printed.
        try {
            Method method = webView.getClass().getMethod("onPause");
            method.invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射手动调用onResume
     */
    @Override
    public void lowOnResume() {
        try {
            Method method = webView.getClass().getMethod("onResume");
            method.invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏重新加载
     */
    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void resumeWebview() {
        if (webView != null) {
            // resumeTimers is process-wide in WebView, so it also resumes timers of any other
            // WebView in the app.
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    public void setVisibility(int gone) {
        if (webView != null) {
            webView.setVisibility(gone);
        }
    }

    /**
     * Holds the activity so page events can update its state and UI. The SpanTimer measures time
     * from page start to finish for reporting.
     */
    class GameWebViewClient extends WebViewClient {

        private H5GameActivity activity;
        private com.cmcm.cmgame.activity.SpanTimer x5ReportUtil;
        /**
         * Id of the game whose page last finished; starts null so the first page of any game
         * counts as new.
         */
        private String currentGameId;

        GameWebViewClient(H5GameActivity activity) {
            this.activity = activity;

            x5ReportUtil = new com.cmcm.cmgame.activity.SpanTimer();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Skips all work once destroyWebView has cleared the module's view.
            if (SystemWebViewModule.this.webView == null) {
                return;
            }
            String gameVersion = (activity.getGameVersion() != null) ? activity.getGameVersion() : "";
            // Reports the finish only when the activity's game id differs from the last finished
            // one, so reloading the same game does not report again.
            if (!TextUtils.equals(currentGameId, activity.getGameId())) {
                x5ReportUtil.report(activity.getGameNameShow(),
                        gameVersion, "pagefinish", false);
            }
            activity.setPageFinished(true);
            // When the activity cannot enter the game yet, its loading animation is sped up
            // instead.
            if (!activity.tryToEnterGame()) {
                activity.speedupAnimation();
            }
            Log.i("gamesdk_WebViewClientN", "onPageFinished is be called url is " + url);

            // Updated after the comparison above, so the next finish of this same game is treated
            // as a repeat.
            currentGameId = activity.getGameId();
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            Log.d("gamesdk_WebViewClientN", "onPageStarted");
            super.onPageStarted(webView, s, bitmap);
            Log.i("gamesdk_WebViewClientN", "onPageStarted is be called url is " + s);
            // Clears any earlier failure and hides the view while the page loads; INVISIBLE keeps
            // its layout space.
            activity.setRequestFailed(false);
            SystemWebViewModule.this.setVisibility(View.INVISIBLE);
            // Start time for the SpanTimer report made in onPageFinished.
            x5ReportUtil.setStartTime(System.currentTimeMillis());

            // The page-start report additionally requires the activity's state flag and a changed
            // game id.
            if (activity.isHaveSetState()) {
                if (!TextUtils.equals(currentGameId, activity.getGameId())) {
                    PageStatusReporter.reportPageStart(activity.getGameNameShow(), s, false);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            Log.d("gamesdk_WebViewClientN", "onReceivedError");
            // More detail is logged only when the platform offers it: code and description from
            // API 23, the URL alone from API 21.
            if (Build.VERSION.SDK_INT >= 23) {
                Log.i("gamesdk_WebViewClientN", "onReceivedError request url: " + request.getUrl().toString() +
                        " code: " + error.getErrorCode() +
                        " desc: " + error.getDescription());
            } else if (Build.VERSION.SDK_INT >= 21) {
                Log.i("gamesdk_WebViewClientN", "onReceivedError request url: " + request.getUrl().toString());
            }
            // The error panel shows only when the device has no network; other load errors are
            // only reported.
            if (!NetworkUtils.isNetworkAvailable(SdkGlobals.getContext())) {
                activity.showErrorArea(true);
                activity.getRefreshNotifyView().setRefreshText(R.string.cmgame_sdk_net_error_text);
                activity.getRefreshNotifyView().setRefreshImage(R.drawable.cmgame_sdk_net_error_icon);
            }
            PageStatusReporter.onReceivedError(request, error, activity.getGameNameShow(), false);
        }


        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
            super.onReceivedHttpError(webView, request, response);
            // Forwards the HTTP error to the reporter tagged with the game's display name.
            PageStatusReporter.onHttpError(request, response, activity.getGameNameShow(), false);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            Log.d("gamesdk_WebViewClientN", "onReceivedSslError");
            // 默认处理会取消加载
            super.onReceivedSslError(webView, sslErrorHandler, sslError);

            PageStatusReporter.onSslError(webView, sslError, activity.getGameNameShow(), false);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
            return super.shouldInterceptRequest(webView, s);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView,
                                                          WebResourceRequest request) {
            return super.shouldInterceptRequest(webView, request);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDefaultTextEncodingName("UTF-8");

        try {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            // Builds the app's data directory path plus "/databases/", for example
            // /data/data/<package>/databases/. A null anywhere in this chain is caught, after
            // JavaScript and DOM storage were already turned on.
            String databasePath = webView.getContext().getFilesDir().getParentFile().getPath() + "/databases/";
            webSettings.setDatabasePath(databasePath);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        //隐藏缩放控件
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }

        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);

        //设置渲染的优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 使用默认缓存策略
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(false);
        }

    }
}
