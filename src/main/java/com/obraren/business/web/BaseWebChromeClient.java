/*
 * Passes the WebView's file-chooser requests to a FileChooserCallBack given at construction.
 * onShowFileChooser handles the multi-Uri request and openFileChooser handles the single-Uri one.
 * With no callback, onShowFileChooser declines the request and openFileChooser does nothing.
 */
package com.obraren.business.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient基类，把H5的文件选择交给FileChooserCallBack处理
 */
public class BaseWebChromeClient extends WebChromeClient {

    private final FileChooserCallBack fileChooserCallBack;

    public BaseWebChromeClient(FileChooserCallBack fileChooserCallBack) {
        this.fileChooserCallBack = fileChooserCallBack;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning false reports the request as not handled, so the WebView does not wait on
        // filePathCallback.
        if (fileChooserCallBack == null) {
            return false;
        }
        fileChooserCallBack.showFileChooserCallBack(filePathCallback);
        // Returning true hands filePathCallback to the delegate, which then has to invoke it, with
        // null on cancel, before the WebView accepts another file-chooser request.
        return true;
    }

    /**
     * Android 4.1 以下的WebView文件选择入口
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // This overrides no WebChromeClient method, so the WebView must find it by name; capture
        // is not passed on.
        if (fileChooserCallBack != null) {
            fileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
        }
    }

    /**
     * 文件选择的代理回调
     */
    public interface FileChooserCallBack {
        void showFileChooserCallBack(ValueCallback<Uri[]> valueCallback);

        void openFileChooserCallBack(ValueCallback<Uri> callback, String acceptType);
    }
}
