/*
 * Refresh header that shows one centred status text near its bottom edge and rewrites it on each
 * pull-state change the refresh layout reports. Two flags steer the text. enableTwoLevel adds the
 * second-floor hint while pulling. previewSecondFloor sets a fixed second-floor hint and blocks
 * all later state-driven updates while it is on.
 */
package com.obraren.business.view.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 二楼样式的刷新头部：按下拉状态显示提示文字，开启二楼时提示继续下拉进入二楼
 */
public class VipgiftRefreshStyleTwoLevelHeaderView extends SimpleComponent implements RefreshHeader {

    private final TextView statusText;

    private boolean enableTwoLevel;

    private boolean previewSecondFloor;

    public VipgiftRefreshStyleTwoLevelHeaderView(Context context) {
        // Null attrs means no XML styling, so all appearance is set in code below.
        super(context, null, 0);
        statusText = new TextView(context);
        statusText.setTextColor(0xFF999999);
        statusText.setTextSize(12);
        // Here LayoutParams resolves to RelativeLayout params through SimpleComponent, which is
        // what addRule needs.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        // This converts 12dp to pixels; at density 3.0 the bottom margin is 36px.
        lp.bottomMargin = (int) (12 * getResources().getDisplayMetrics().density);
        statusText.setGravity(Gravity.CENTER);
        addView(statusText, lp);
    }

    public void setPreviewSecondFloor(boolean previewSecondFloor) {
        this.previewSecondFloor = previewSecondFloor;
        // Turning the flag off does not change the text; the preview hint stays until the next
        // state change rewrites it.
        if (previewSecondFloor) {
            statusText.setText("继续下拉进入二楼");
        }
    }

    public void setEnableTwoLevel(boolean enableTwoLevel) {
        this.enableTwoLevel = enableTwoLevel;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // The superclass handling always runs, even when the text update below is skipped.
        super.onStateChanged(refreshLayout, oldState, newState);
        // While previewing, the fixed hint set in setPreviewSecondFloor is kept.
        if (previewSecondFloor) {
            return;
        }
        switch (newState) {
            case PullDownToRefresh:
                statusText.setText(enableTwoLevel ? "下拉刷新，继续下拉进入二楼" : "下拉刷新");
                break;
            case ReleaseToRefresh:
                statusText.setText("松开刷新");
                break;
            case ReleaseToTwoLevel:
                statusText.setText("松开进入二楼");
                break;
            case Refreshing:
                statusText.setText("刷新中");
                break;
            // Other states, such as None or RefreshFinish, keep whatever text was set last.
            default:
                break;
        }
    }
}
