/*
 * Hosts a pull-to-refresh web view together with a loading indicator, a game-style loading
 * indicator, an error view and an ad container, all looked up by id once the layout is inflated.
 * loadPage builds a request from a phead JSON object and optional extra params, then loads
 * firstUrl by POST, or by GET with a header map, and starts a main-thread timeout. The flags
 * loadError, timedOut and pageFinished are shared by loadPage, the chrome client, the web view
 * client and the timeout runnable, and together they decide whether the page or the error view
 * ends up visible. Many WebContainer methods are forwarded to listeners set by the owner or are
 * left empty. The owner calls destroy to cancel the pending timeout and release the web view.
 */
package com.obraren.business.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.bugly.CrashReportHelper;
import com.obraren.business.R;
import com.obraren.business.net.ApiHelper;
import com.obraren.business.utils.NetworkUtils;
import com.obraren.business.web.BaseWebChromeClient;
import com.obraren.business.web.BaseWebInterface;
import com.obraren.business.web.WebContainer;
import com.obraren.business.web.WebViewUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import debugconfig.DebugConfig;

/**
 * 说明：webview基类
 */
public class QuanWebView extends RelativeLayout implements WebContainer, BaseWebChromeClient.FileChooserCallBack {

    /**
     * Used as the log tag in onReceivedError, and only when debugMode is on.
     */
    protected final String TAG = QuanWebView.class.getSimpleName();

    /**
     * 默认的超时时间
     */
    protected final long timeoutMillis = 30000;

    /**
     * 调试模式
     */
    protected boolean debugMode = DebugConfig.isDebug();

    /**
     * 加载H5页面是否有异常
     */
    protected boolean loadError = false;

    /**
     * 加载H5页面超时信号
     */
    protected boolean timedOut = false;

    /**
     * 加载页面是否结束
     */
    protected boolean pageFinished = false;

    /**
     * 加载的链接
     */
    protected String firstUrl;

    /**
     * 是否携带phead参数
     */
    protected boolean addPhead = true;

    /**
     * true表示用post方式，false表示用get方式
     */
    private boolean usePost = true;

    /**
     * 页面加载监听
     */
    private LoadListener loadListener;

    /**
     * ui渲染的handler
     */
    protected Handler handler;

    /**
     * 加载超时的处理
     */
    protected Runnable timeoutRunnable;

    /**
     * 传递params到H5页面
     */
    private String extraParams;

    /**
     * webview的下拉刷新view
     */
    protected CommonPullToRefreshWebView refreshView;

    /**
     * 加载失败时提示的view
     */
    protected CommonErrorView errorView;

    /**
     * webview的js交互
     */
    protected BaseWebInterface webInterface;

    /**
     * webview里会有广告的view
     */
    protected FeedAdContainerView feedAdContainer;

    /**
     * 加载页面的loading
     */
    protected View loadingView;

    /**
     * 游戏的加载页面的loading
     */
    protected View gameLoadingView;

    private ViewGroup container;

    /**
     * 是否是游戏模式(游戏模式显示游戏的loading)
     */
    private boolean gameMode;

    /**
     * onResume/onPause开关的回调
     */
    private ResumePauseListener resumePauseListener;

    /**
     * 登录后重新加载开关的回调
     */
    private LoginReloadListener loginReloadListener;

    /**
     * webview的滑动监听(用于改变透明度)
     */
    private ScrollListener scrollListener;

    /**
     * webview打开文件选择的代理回调
     */
    private BaseWebChromeClient.FileChooserCallBack fileChooserCallBack;

    /**
     * 展示webview的内容
     */
    protected BaseWebView webView;

    /**
     * 下拉刷新时通知的listener
     */
    private RefreshProxyListener refreshProxyListener;

    /**
     * Neither constructor wires anything; child views, listeners and the handler are set up in
     * onFinishInflate, so the view only works when inflated from a layout that holds the expected
     * ids.
     */
    public QuanWebView(Context context) {
        super(context);
    }

    public QuanWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setupWebView must run after refreshView is found, because the web view is taken from it.
     * Pull-to-refresh starts disabled.
     */
    protected void initViews() {
        errorView = findViewById(R.id.no_data_view);
        feedAdContainer = findViewById(R.id.ad_container_view);
        // The retry button re-runs loadPage with whatever url, method and params were stored last.
        errorView.setRefrshBtClickListner(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                loadPage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        loadingView = findViewById(R.id.page_loading);
        gameLoadingView = findViewById(R.id.page_loading_game);
        refreshView = findViewById(R.id.share_order_webView);
        enablePullToRefresh(false);
        setupWebView();
    }

    /**
     * The handler is bound to the main looper so the timeout runnable can change views safely from
     * its callback.
     */
    private void initHelpers() {
        createHandler();
        createTimeoutRunnable();
    }

    protected void hideRefreshView() {
        ViewUtils.hideView(refreshView);
    }

    protected void showWebView() {
        ViewUtils.showView(webView);
    }

    protected void showRefreshView() {
        ViewUtils.showView(refreshView);
    }

    protected void hideWebView() {
        ViewUtils.hideView(webView);
    }

    protected void showErrorView() {
        ViewUtils.showView(errorView);
    }

    protected void hideErrorView() {
        ViewUtils.hideView(errorView);
    }

    protected JSONObject getExtraJson() {
        return null;
    }

    /**
     * Does nothing until both the web view and the JS interface exist, so initWebViewInterface
     * must be called before any load.
     */
    protected void loadPage() {
        if (webView == null || webInterface == null) {
            return;
        }
        // The loading state is shown only while no page has finished successfully; after a
        // success, later loads keep the current content visible instead of blanking it.
        if (!pageFinished) {
            loadError = false;
            showLoadingPage();
            hideErrorView();
            hideWebView();
        }
        onRefreshComplete();
        timedOut = false;

        // Removing before posting leaves at most one timeout pending, so each call restarts the
        // full 30 second window.
        if (null != handler) {
            if (null != timeoutRunnable) {
                //先移除
                handler.removeCallbacks(timeoutRunnable);
                handler.postDelayed(timeoutRunnable, timeoutMillis);
            }
        }
        String url = firstUrl;
        try {
            JSONObject postData = new JSONObject();
            HashMap<String, String> headData = new HashMap<>();
            // phead goes into the body as a JSON object for POST and into the header map as a
            // string for GET.
            if (addPhead) {
                postData.put("phead", ApiHelper.getPheadJson(getContext().getApplicationContext()));
                headData.put("phead", ApiHelper.getPheadJson(getContext()).toString());
            }
            // Extra params are merged key by key into the body, and a key named phead overwrites
            // the one added above. For example, {"id":5} with addPhead true gives
            // {"phead":{...},"id":5}. A malformed string throws inside the try, so nothing is
            // loaded.
            if (extraParams != null && !TextUtils.isEmpty(extraParams)) {
                JSONObject object = new JSONObject(extraParams);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    postData.put(key, object.get(key));
                }
            }
            if (usePost) {
                WebViewUtils.postUrlData(webView, url, postData);
            } else {
                // On GET the body itself is never sent; it only decides whether the header map is
                // passed. With addPhead false and no extra params the body is "{}", so the plain
                // loadUrl is used. With addPhead false but params present, the header map passed
                // is empty.
                String queryStr = postData.toString();
                if (!TextUtils.isEmpty(queryStr) && !queryStr.equals("{}")) {
                    webView.loadUrl(url, headData);
                } else {
                    webView.loadUrl(url);
                }
            }
        } catch (Exception e) {
        }
    }

    protected void setupWebView() {
        // The web view is owned by the refresh wrapper, so refreshView must already be non-null
        // here.
        webView = refreshView.getRefreshableView();
        //去除webview的overscroll效果
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        WebViewUtils.setFullFunctionForWebView(getContext().getApplicationContext(), webView, debugMode);
        webView.setWebChromeClient(new BaseWebChromeClient(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                CrashReportHelper.jsCrashReport(view);
                // Progress reaching 100 always notifies loadListener and ends the refresh. If the
                // timeout has already fired, the flag is cleared and the error view it showed is
                // left in place.
                if (newProgress >= 100) {
                    if (loadListener != null) {
                        loadListener.onLoaded();
                    }
                    onRefreshComplete();
                    //页面真正加载结束了
                    if (timedOut) {
                        timedOut = false;
                        return;
                    }
                    if (null != handler) {
                        if (null != timeoutRunnable) {
                            handler.removeCallbacks(timeoutRunnable);
                        }
                    }
                } else {
                    // While progress is below 100, a lost connection marks the load as failed so
                    // onPageFinished shows the error view.
                    if (!NetworkUtils.isNetworkOK(QuanWebView.this.getContext())) {
                        loadError = true;
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!loadError) {
                    pageFinished = true;
                    hideLoadingPage();
                    hideErrorView();
                    showWebView();
                    showRefreshView();
                } else {
                    showErrorView();
                    hideLoadingPage();
                    hideWebView();
                    hideRefreshView();
                    loadError = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (debugMode) {
                    Logger.t(TAG).i("onReceivedError");
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only a flag is set here; the view switching is left to onPageFinished.
                loadError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the load, and the failed page then follows the
                // normal finish path.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs that WebViewUtils hands off elsewhere are consumed. Any other URL resets
                // both flags and loads in this same view, returning true because the load was
                // issued here.
                if (WebViewUtils.handleUrlIntent(QuanWebView.this.getContext(), url)) {
                    return true;
                }
                pageFinished = false;
                loadError = false;
                view.loadUrl(url);
                return true;
            }
        });
        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads the current page directly instead of going through loadPage, so no
                // timeout is started and the loading state is not shown.
                if (webView != null) {
                    webView.reload();
                    if (refreshProxyListener != null) {
                        refreshProxyListener.onRefresh();
                    }
                }
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The file name is the raw text after "filename=", so attachment; filename="a.pdf"
                // yields "a.pdf" with the quotes kept. It stays null when the header is empty or
                // lacks the token.
                String filename = null;
                if (!TextUtils.isEmpty(contentDisposition)) {
                    int i = contentDisposition.indexOf("filename=");
                    if (i >= 0) {
                        filename = contentDisposition.substring(i + 9);
                    }
                }
                try {
                    webInterface.downloadFile(filename, url);
                } catch (Exception e) {
                }
            }
        });
        webView.setOnScrollChangedCallback(new BaseWebView.OnScrollChangedListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Passes the vertical scroll offset so the listener can fade other views as the
                // page scrolls.
                if (scrollListener != null) {
                    scrollListener.changeAlpha(t);
                }
            }
        });
    }

    private void createHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    protected void createTimeoutRunnable() {
        // Runs on the main looper after timeoutMillis; destroy() removes it.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                //超时了
                timedOut = true;
                loadError = true;
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
                hideWebView();
                hideLoadingPage();
                showErrorView();
            }
        };
    }


    /**
     * Both file chooser methods forward to the delegate; when none is set, the web view's callback
     * is never invoked.
     */
    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> valueCallback) {
        if (fileChooserCallBack != null) {
            fileChooserCallBack.showFileChooserCallBack(valueCallback);
        }
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> callback, String acceptType) {
        if (fileChooserCallBack != null) {
            fileChooserCallBack.openFileChooserCallBack(callback, acceptType);
        }
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    /**
     * Runs in this order: stop the refresh, free the web view and JS interface, drop the
     * listeners, then cancel the timeout before the handler is nulled. Afterwards loadPage and
     * most other calls return early because webView is null.
     */
    public void destroy() {
        if (refreshView != null) {
            refreshView.onRefreshComplete();
            refreshView.clearAnimation();
            refreshView = null;
        }
        if (webView != null) {
            WebViewUtils.destroyWebView(webView);
            webView = null;
        }
        if (webInterface != null) {
            webInterface.destory();
            webInterface = null;
        }
        if (loadingView != null) {
            loadingView.clearAnimation();
            loadingView = null;
        }
        if (errorView != null) {
            errorView.setRefrshBtClickListner(null);
            errorView = null;
        }
        setLoadListener(null);
        setFileChooserCallBack(null);
        // Cancelling here keeps a pending timeout from touching views after teardown.
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        handler = null;
        timeoutRunnable = null;
    }

    @Override
    public void enableOnResumeOnPause(boolean enable) {
        if (resumePauseListener != null) {
            resumePauseListener.enable(enable);
        }
    }

    @Override
    public void enablePullToRefresh(boolean enable) {
        if (refreshView != null) {
            refreshView.setEnableRefresh(enable);
        }
    }

    @Override
    public void enableReloadWhenLogin(boolean enabled) {
        if (loginReloadListener != null) {
            loginReloadListener.enable(enabled);
        }
    }

    @Override
    public FeedAdContainerView getFeedAdContainer() {
        return feedAdContainer;
    }

    public String getFirstUrl() {
        return firstUrl;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Falls back to {0, 0} once the refresh wrapper has been released.
     */
    @Override
    public int[] getWebViewLocationOnScreen() {
        int[] loc = {0, 0};
        if (refreshView == null) {
            return loc;
        }
        return refreshView.getWebViewLocationOnScreen();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    public void hideLoadingPage() {
        // The game loading view is hidden 500 ms later through this view's own message queue,
        // while the normal loading view is hidden at once.
        postDelayed(() -> ViewUtils.hideView(gameLoadingView), 500);
        ViewUtils.hideView(loadingView);
    }

    public void initWebViewInterface() {
        initWebViewInterface(null);
    }

    /**
     * Passing null makes this view the container that receives JS calls. Either way, the interface
     * is attached to the current web view.
     */
    public void initWebViewInterface(WebContainer iJsApi) {
        if (webView == null) {
            return;
        }
        if (iJsApi == null) {
            webInterface = new BaseWebInterface(getContext(), webView, this);
        } else {
            webInterface = new BaseWebInterface(getContext(), webView, iJsApi);
        }
        webView.setJavascriptInterface(webInterface);
    }

    /**
     * Switches to GET but leaves extraParams from any earlier postWebUrl in place, which then
     * affects only the header-map check in loadPage.
     */
    public void loadWebUrl(String url, boolean addPhead) {
        usePost = false;
        firstUrl = url;
        this.addPhead = addPhead;
        loadPage();
    }

    /**
     * Views are wired before the handler is created; loadPage needs both.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        initHelpers();
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onRefreshComplete() {
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Stores POST settings and params that also persist for later reloads and retry clicks.
     */
    public void postWebUrl(String url, String paramsJson, boolean addPhead) {
        firstUrl = url;
        usePost = true;
        this.addPhead = addPhead;
        extraParams = paramsJson;
        loadPage();
    }

    @Override
    public void pullToRefresh() {
        if (refreshView != null) {
            refreshView.autoRefresh();
        }
    }

    /**
     * Reloads the web view as is, while reload goes through loadPage and rebuilds the request.
     */
    public void reLoadUrl() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void reload() {
        loadPage();
    }

    public void setFileChooserCallBack(BaseWebChromeClient.FileChooserCallBack fileChooserCallBack) {
        this.fileChooserCallBack = fileChooserCallBack;
    }

    /**
     * Takes effect on the next showLoadingPage, so set it before loading.
     */
    public void setGameMode(boolean gameMode) {
        this.gameMode = gameMode;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setOnEnableOnResumeOnPauseCallBack(ResumePauseListener listener) {
        resumePauseListener = listener;
    }

    public void setOnRefreshProxyListener(RefreshProxyListener listener) {
        this.refreshProxyListener = listener;
    }

    public void setOnWebViewScrollCallBack(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnWhenLoginReloadPageCallBack(LoginReloadListener listener) {
        this.loginReloadListener = listener;
    }

    @Override
    public void showLoadingPage() {
        if (gameMode) {
            ViewUtils.showView(gameLoadingView);
        } else {
            ViewUtils.showView(loadingView);
        }
    }

    /**
     * The remaining WebContainer methods are empty in this view or return null or an empty string.
     */
    @Override
    public void close() {

    }

    @Override
    public void enableOnBackPressed(boolean enable) {

    }

    @Override
    public void enableUploadAdSdkStatistic(boolean enable) {

    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public String getPathId() {
        return null;
    }

    @Override
    public String getPushArriveId() {
        return "";
    }

    @Override
    public String getWebviewTitle() {
        return "";
    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public void setActionButtons(String str) {

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void updateCoveredActionBar(JSONObject jsonObj) {

    }

    @Override
    public void updateTipStatus(int number) {

    }

    //加载监听接口
    public interface LoadListener {
        /**
         * Called each time progress reaches 100, including when the load had already timed out.
         */
        void onLoaded();
    }

    //生命周期监听接口
    public interface ResumePauseListener {
        void enable(boolean enable);
    }

    //登录后重新加载监听接口
    public interface LoginReloadListener {
        void enable(boolean enable);
    }

    //h5滚动监听接口
    public interface ScrollListener {
        /**
         * t is the vertical scroll offset reported by the web view.
         */
        void changeAlpha(int t);
    }

    //下拉刷新代理监听接口
    public interface RefreshProxyListener {
        void onRefresh();
    }
}
