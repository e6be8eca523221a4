/*
 * Extends SmartRefreshLayout with this package's header and listener types. init installs the
 * animated header and enables pull-to-refresh, but turns load-more off, so load-more callbacks
 * fire only after a caller enables it. Each set method stores a package listener and registers a
 * library listener that forwards to it, passing this layout. autoRefresh retries once after
 * forcing the state to None if the first attempt returns false.
 */
package com.obraren.business.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 支持自动刷新的 {@link SmartRefreshLayout}
 */

public class VipgiftRefreshLayout extends SmartRefreshLayout {

    /**
     * In this class only init reads this, so changing it later does not toggle refresh by itself.
     */
    protected boolean isEnableRefresh = true;
    protected VipgiftOnRefreshListener onVipgiftRefreshListener;
    protected VipgiftOnLoadMoreListener onVipgiftLoadMoreListener;

    public VipgiftRefreshLayout(Context context) {
        this(context, null);
    }

    public VipgiftRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipgiftRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        init();
    }

    private void init() {
        setRefreshHeader(new CommonSmartRefreshHeaderView(getContext()));
        setEnableRefresh(isEnableRefresh);
        // The footer follows the content once no more data remains. Load-more is off, including
        // when content does not fill the view.
        setEnableFooterFollowWhenNoMoreData(true);
        setEnableLoadMore(false);
        setEnableLoadMoreWhenContentNotFull(false);
    }

    @Override
    public boolean autoRefresh() {
        boolean autoRefresh = super.autoRefresh();
        // False means the library declined to start; resetting mState to None and calling again
        // retries from the idle state.
        if (!autoRefresh) {
            mState = RefreshState.None;
            autoRefresh = super.autoRefresh();
        }
        return autoRefresh;
    }

    @Override
    public VipgiftRefreshLayout finishRefresh() {
        // The covariant return lets chained calls keep the VipgiftRefreshLayout type.
        super.finishRefresh();
        return this;
    }

    @Override
    public VipgiftRefreshLayout finishLoadMore() {
        super.finishLoadMore();
        return this;
    }

    /**
     * 设置加载更多监听器
     *
     * @param onVipgiftLoadMoreListener 加载更多监听器
     */
    public void setOnVipgiftLoadMoreListener(VipgiftOnLoadMoreListener onVipgiftLoadMoreListener) {
        this.onVipgiftLoadMoreListener = onVipgiftLoadMoreListener;
        super.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The field is read when the callback fires, so the latest stored listener
                // receives it.
                VipgiftRefreshLayout.this.onVipgiftLoadMoreListener.onLoadMore(VipgiftRefreshLayout.this);
            }
        });
    }

    /**
     * 设置刷新监听器
     *
     * @param onVipgiftRefreshListener 刷新监听器
     */
    public void setOnVipgiftRefreshListener(VipgiftOnRefreshListener onVipgiftRefreshListener) {
        this.onVipgiftRefreshListener = onVipgiftRefreshListener;

        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                VipgiftRefreshLayout.this.onVipgiftRefreshListener.onRefresh(VipgiftRefreshLayout.this);
            }
        });
    }

    /**
     * 设置刷新及加载更多监听器
     *
     * @param VipgiftRefreshLoadMoreListener 刷新及加载更多监听器
     */
    public void setOnVipgiftRefreshLoadMoreListener(RefreshLoadMoreListener VipgiftRefreshLoadMoreListener) {
        // One object serves both callbacks, but load-more still stays off until it is enabled.
        setOnVipgiftRefreshListener(VipgiftRefreshLoadMoreListener);
        setOnVipgiftLoadMoreListener(VipgiftRefreshLoadMoreListener);
    }
}
