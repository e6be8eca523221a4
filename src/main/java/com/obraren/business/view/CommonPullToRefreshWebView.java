/*
 * Refresh layout whose only content is a BaseWebView created in the constructor and sized to fill
 * it. Callers reach the web view through getRefreshableView and end a refresh with
 * onRefreshComplete, which forwards to the inherited finishRefresh.
 */
package com.obraren.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.obraren.business.view.refreshlayout.VipgiftRefreshLayout;

/**
 * 可下拉刷新的WebView
 */
public class CommonPullToRefreshWebView extends VipgiftRefreshLayout {

    private BaseWebView webView;

    public CommonPullToRefreshWebView(Context context) {
        this(context, null);
    }

    public CommonPullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new BaseWebView(context);
        addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public BaseWebView getRefreshableView() {
        return webView;
    }

    public void onRefreshComplete() {
        finishRefresh();
    }

    public int[] getWebViewLocationOnScreen() {
        // getLocationOnScreen fills index 0 with x and index 1 with y in screen pixels, and both
        // stay 0 before the view is laid out.
        int[] location = new int[2];
        webView.getLocationOnScreen(location);
        return location;
    }
}
