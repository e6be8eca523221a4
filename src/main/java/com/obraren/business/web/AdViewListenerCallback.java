/*
 * Passes ad worker results to the page. The argument is parsed as JSON, sent through
 * makeSourceCallback, then passed to the page's adViewListener JavaScript function. Nothing
 * happens when there is no web view, and malformed JSON is printed and dropped.
 */
package com.obraren.business.web;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

class AdViewListenerCallback extends BaseWebInterface.AdWorkerCallback {
    final BaseWebInterface webInterface;

    AdViewListenerCallback(BaseWebInterface baseWebInterface) {
        // A qualified super call is needed because AdWorkerCallback is an inner class of
        // BaseWebInterface.
        baseWebInterface.super();
        webInterface = baseWebInterface;
    }

    @Override
    public void call(String arg) {
        DWebView webView = webInterface.getWebView();
        if (webView == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(arg);
            makeSourceCallback(jsonObject);
            webView.loadUrl("javascript:adViewListener(" + jsonObject.toString() + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
