/*
 * Contract that BaseWebInterface calls into, only from UI-thread tasks posted by its
 * runOnContainer. It covers feature switches, loading and refresh control, close and reload, and
 * accessors for the activity, ad host and page details.
 */
package com.obraren.business.web;

import android.app.Activity;

import com.obraren.business.view.FeedAdContainerView;

import org.json.JSONObject;

/**
 * 承载H5页面的容器，JS接口(BaseWebInterface)通过它操作页面
 */
public interface WebContainer {

    void enableOnResumeOnPause(boolean enable);

    void enablePullToRefresh(boolean enable);

    void enableReloadWhenLogin(boolean enable);

    void enableOnBackPressed(boolean enable);

    void enableUploadAdSdkStatistic(boolean enable);

    /**
     * May return null, and loadAdView then does nothing.
     */
    FeedAdContainerView getFeedAdContainer();

    int[] getWebViewLocationOnScreen();

    void showLoadingPage();

    void hideLoadingPage();

    void showLoadingDialog();

    void hideLoadingDialog();

    void onRefreshComplete();

    void pullToRefresh();

    void reload();

    void close();

    /**
     * May return null, and loadAdView and showAdView then skip their ad work.
     */
    Activity getActivity();

    String getPathId();

    String getPushArriveId();

    String getWebviewTitle();

    void setActionButtons(String buttons);

    void updateCoveredActionBar(JSONObject param);

    void updateTipStatus(int status);
}
