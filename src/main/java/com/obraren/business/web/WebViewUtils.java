/*
 * Static helpers that configure, drive and tear down WebViews. One switches on scripting, storage
 * and file access. One loads a page by POST with a JSON body, and one hands non-web links to the
 * system. One runs a script on a BaseWebView, and one releases a WebView. Each first returns
 * quietly on a null view or empty input, so callers need no checks of their own.
 */
package com.obraren.business.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obraren.business.view.BaseWebView;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * WebView 工具类
 */
public class WebViewUtils {

    /**
     * 打开WebView的全部功能(JS、存储、文件访问)，混合内容只放行图片和媒体，调试模式下允许远程调试
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setFullFunctionForWebView(Context context, WebView webView, boolean debug) {
        // A null view makes the call a no-op, so nothing is configured.
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Fixed at 100 so page text ignores the system font-size setting.
        settings.setTextZoom(100);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // This switch is static on WebView, so the last call sets it for every WebView in the
        // process, not just this one.
        WebView.setWebContentsDebuggingEnabled(debug);
    }

    /**
     * 以POST方式加载页面，参数为JSON
     */
    public static void postUrlData(WebView webView, String url, JSONObject postData) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // A null body becomes an empty string, so the page is still requested by POST with zero
        // bytes of data.
        String data = postData == null ? "" : postData.toString();
        webView.postUrl(url, data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 非http(s)的链接(如 tel:、weixin://)交给系统打开
     *
     * @return true 表示已处理，WebView不再加载
     */
    public static boolean handleUrlIntent(Context context, String url) {
        // Empty links and http or https links return false, so the WebView loads them itself.
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True is returned even when startActivity threw, so the WebView still skips a scheme no
        // app could open.
        return true;
    }

    /**
     * 销毁WebView
     */
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // Loading stops and the view leaves its parent before destroy(), so the destroyed view is
        // no longer part of the layout.
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * 执行H5的JS方法
     */
    public static void evaluateJavascript(BaseWebView webView, String script) {
        if (webView == null || TextUtils.isEmpty(script)) {
            return;
        }
        webView.evaluateJavascript(script);
    }
}
