/*
 * Partial WebContainer built on a layout fragment. close finishes the host activity, and the
 * loading dialog is created lazily and reused. Loading-page and refresh calls go to the subclass's
 * QuanWebView, while the action-button and tip methods do nothing. The pull-to-refresh switch is
 * only recorded in a field for subclasses to act on.
 */
package com.obraren.business.web;

import android.app.Activity;

import com.obraren.business.dialog.BaseLoadingDialog;
import com.obraren.business.fragment.LayoutBaseFragment;
import com.obraren.business.view.QuanWebView;

/**
 * 承载H5页面的Fragment基类：页面容器(WebContainer)的默认实现
 */
public abstract class WebViewContainerFragment extends LayoutBaseFragment implements WebContainer {

    /**
     * H5是否开启了下拉刷新
     */
    protected boolean isEnablePullToRefresh;

    /**
     * Created on the first showLoadingDialog and reused by later calls.
     */
    private BaseLoadingDialog loadingDialog;

    @Override
    public void enablePullToRefresh(boolean enable) {
        isEnablePullToRefresh = enable;
    }

    /**
     * 关闭页面所在的Activity
     */
    @Override
    public void close() {
        // getActivity returns null when the fragment is detached, so a late close from script is
        // ignored.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void showLoadingDialog() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The dialog is bound to the activity present at the first show and reused after that.
        if (loadingDialog == null) {
            loadingDialog = new BaseLoadingDialog(activity);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        // Hiding before any show does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 页面自己的QuanWebView：加载页和刷新状态交给它
     */
    protected abstract QuanWebView getQuanWebView();

    @Override
    public void showLoadingPage() {
        // getQuanWebView must return non-null whenever these forwarding methods can be called from
        // script.
        getQuanWebView().showLoadingPage();
    }

    @Override
    public void hideLoadingPage() {
        getQuanWebView().hideLoadingPage();
    }

    @Override
    public void onRefreshComplete() {
        getQuanWebView().onRefreshComplete();
    }

    @Override
    public void pullToRefresh() {
        getQuanWebView().pullToRefresh();
    }

    /**
     * 标题栏按钮和提示容器默认不处理
     */
    @Override
    public void setActionButtons(String buttons) {
    }

    /**
     * Status codes from script are ignored unless a subclass overrides this.
     */
    @Override
    public void updateTipStatus(int status) {
    }
}
