/*
 * Abstract container that inflates a layout supplied by the subclass into itself and finds three
 * state views by ids the subclass supplies. showError, showNoData and showLoading each go through
 * showOnly, which makes exactly one of the three visible and also makes the container visible.
 */
package com.obraren.business.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 空页面基类：无数据、出错、加载中三种状态，子类提供布局和三个状态View的id
 */
public abstract class EmptyView extends FrameLayout {

    protected View errorView;

    protected View noDataView;

    protected View loadingLayout;

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These abstract getters are called from the superclass constructor, before subclass field
        // initialisers run, so overrides must not depend on subclass fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        // All three ids must exist in the inflated layout: a missing one leaves its field null,
        // and showOnly then throws NullPointerException.
        errorView = findViewById(getErrorViewId());
        noDataView = findViewById(getNoDataViewId());
        loadingLayout = findViewById(getLoadingLayoutId());
    }

    protected abstract int getLayoutId();

    protected abstract int getNoDataViewId();

    protected abstract int getErrorViewId();

    protected abstract int getLoadingLayoutId();

    private void showOnly(View view) {
        errorView.setVisibility(view == errorView ? VISIBLE : GONE);
        noDataView.setVisibility(view == noDataView ? VISIBLE : GONE);
        loadingLayout.setVisibility(view == loadingLayout ? VISIBLE : GONE);
        // The container itself is made visible as well, so the state shows even if the container
        // was hidden before.
        setVisibility(VISIBLE);
    }

    public void showError() {
        showOnly(errorView);
    }

    public void showNoData() {
        showOnly(noDataView);
    }

    public void showLoading() {
        showOnly(loadingLayout);
    }
}
