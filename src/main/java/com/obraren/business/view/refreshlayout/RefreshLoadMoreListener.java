/*
 * Merges the refresh and load-more callbacks so one object can handle both.
 */
package com.obraren.business.view.refreshlayout;

public interface RefreshLoadMoreListener extends
        VipgiftOnRefreshListener, VipgiftOnLoadMoreListener{
}
