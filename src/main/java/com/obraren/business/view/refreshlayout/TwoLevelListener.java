package com.obraren.business.view.refreshlayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.SimpleMultiListener;
import com.obraren.business.utils.LogUtils;

/**
 * Forwards header movement and state changes of the two-level layout to its header content and its
 * optional listener.
 */
class TwoLevelListener extends SimpleMultiListener {
    final VipgiftTwoLevelHeaderSmartRefreshLayout layout;

    TwoLevelListener(VipgiftTwoLevelHeaderSmartRefreshLayout layout) {
        this.layout = layout;
    }
    @Override
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight);
        if (layout.onTwoLevelMultiPurposeListener != null) {
            layout.onTwoLevelMultiPurposeListener.onHeaderMoving(offset);
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        LogUtils.d("newState--> " + newState);
        switch (newState) {
            //下拉刷新
            case PullDownToRefresh: {
                // While the second floor is being previewed, these pull states skip the content
                // call.
                if (!layout.isPreviewSecondFloor) {
                    layout.twoLevelHeaderContent.isEnableTwoLevel();
                }
            }
                break;
            //松手刷新
            case ReleaseToRefresh:
                if (!layout.isPreviewSecondFloor) {
                    layout.twoLevelHeaderContent.isEnableTwoLevel();
                }
                break;
            //下拉松手
            case RefreshReleased:
                // Releasing into a refresh always ends any preview.
                layout.twoLevelHeaderContent.isEnableTwoLevel();
                layout.setPreviewSecondFloor(false);
                break;
            //刷新取消
            case PullDownCanceled:
                // Cancelling a pull during a preview only ends the preview. Otherwise the content
                // gets the same call as while pulling.
                if (layout.isPreviewSecondFloor) {
                    layout.setPreviewSecondFloor(false);
                } else {
                    layout.twoLevelHeaderContent.isEnableTwoLevel();
                }
                break;
            // ReleaseToTwoLevel, Refreshing and any unlisted state do nothing.
            case ReleaseToTwoLevel:
                break;
            case TwoLevel: {
                layout.twoLevelHeaderContent.isEnableTwoLevel();
                if (layout.onTwoLevelMultiPurposeListener != null) {
                    layout.onTwoLevelMultiPurposeListener.onTwoLevel();
                }
                // 1.5秒后自动关闭二楼状态
                layout.postDelayed(() -> layout.finishTwoLevel(), 1500);
            }
            break;
            case TwoLevelFinish:
                layout.setPreviewSecondFloor(false);
                break;
            case Refreshing:
                break;
            default:
        }
    }
}
