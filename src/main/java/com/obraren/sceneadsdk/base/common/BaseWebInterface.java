/*
 * Base for objects exposed to web pages: it keeps the WebView and its container only through weak
 * references, so this object never keeps them alive. destroy() drops every reference at once.
 */
package com.obraren.sceneadsdk.base.common;

import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * 所有前端交互接口对象基类
 */
public class BaseWebInterface {
    private static final String TAG = "BaseWebInterface";

    /**
     * Set once by destroy() and never reset, so subclasses can check it before acting.
     */
    protected boolean isDestory = false;

    protected Context mContext;

    protected WeakReference<WebView> webViewReference;

    protected WeakReference<WebViewContainer> containerReference;

    public BaseWebInterface(Context context, WebView webView, WebViewContainer container) {
        this.mContext = context;
        this.webViewReference = new WeakReference<WebView>(webView);
        this.containerReference = new WeakReference<WebViewContainer>(container);
    }

    /**
     * 销毁资源以防止内存泄露
     */
    public void destroy(){
        isDestory = true;
        if (webViewReference != null){
            webViewReference.clear();
            webViewReference = null;
        }
        if (containerReference != null){
            containerReference.clear();
            containerReference = null;
        }
        mContext = null;
    }

    /**
     * Returns null after destroy() or once the container has been garbage collected, so callers
     * must null-check the result.
     */
    protected WebViewContainer getContainer() {
        if (containerReference != null){
            return containerReference.get();
        }
        return null;
    }

    /**
     * Returns null in the same cases as getContainer().
     */
    protected WebView getWebView(){
        if (webViewReference != null){
            return webViewReference.get();
        }
        return null;
    }

}
