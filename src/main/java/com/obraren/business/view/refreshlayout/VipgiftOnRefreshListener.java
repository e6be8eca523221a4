package com.obraren.business.view.refreshlayout;

import androidx.annotation.NonNull;

/**
 * {@link VipgiftRefreshLayout} 下拉刷新监听器
 */

public interface VipgiftOnRefreshListener {

    /**
     * 刷新监听器回调
     *
     * @param refreshLayout 刷新布局
     */
    void onRefresh(@NonNull VipgiftRefreshLayout refreshLayout);
}
