/*
 * Holds one nested interface that joins the page-container contract with the file-chooser delegate
 * and adds access to the page's WebView.
 */
package com.obraren.business.web;

import android.webkit.WebView;

/**
 * 页面容器的回调集合
 */
public class WebCallbacks {

    /**
     * 页面容器：JS接口的容器 + 文件选择代理，并提供展示页面的WebView
     */
    public interface Callback extends WebContainer, BaseWebChromeClient.FileChooserCallBack {
        WebView getWebView();
    }
}
