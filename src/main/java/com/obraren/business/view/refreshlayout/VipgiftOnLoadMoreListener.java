package com.obraren.business.view.refreshlayout;

import androidx.annotation.NonNull;

/**
 * {@link VipgiftRefreshLayout} 上拉加载更多监听器
 */

public interface VipgiftOnLoadMoreListener {

    /**
     * 加载更多监听器回调
     *
     * @param swipeToLoadLayout 刷新布局
     */
    void onLoadMore(@NonNull VipgiftRefreshLayout swipeToLoadLayout);
}
