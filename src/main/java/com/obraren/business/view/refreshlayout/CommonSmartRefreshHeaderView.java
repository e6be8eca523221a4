/*
 * Supplies the pull-to-refresh header for a SmartRefreshLayout: a Lottie animation and a status
 * label, both inflated from a layout. While the drag stays below the trigger distance, onMoving
 * scrubs a pull-down animation by setting its progress to the drag percent. At or past that
 * distance, it loads a second animation and starts it once per crossing. onStateChanged updates
 * the label, and onFinish clears the label and reloads the pull-down animation. The animPlaying
 * flag, shared by onMoving and onFinish, records which animation is loaded.
 */
package com.obraren.business.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.obraren.business.R;

public class CommonSmartRefreshHeaderView extends SimpleComponent implements RefreshHeader {
    private LottieAnimationView animationView;
    private TextView statusText;
    /**
     * True while the second animation is loaded and playing, so onMoving swaps animations only
     * when the drag crosses the threshold, not on every move event.
     */
    private boolean animPlaying = false;

    public CommonSmartRefreshHeaderView(Context context) {
        this(context, null);
    }

    public CommonSmartRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSmartRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.bussiness_swipe_to_refresh_heard_layout, this);
        animationView = findViewById(R.id.bussiness_swipe_to_refresh_heard_animator);
        statusText = findViewById(R.id.tv_status);
        // Lottie reports animation load failures here, and they are only printed.
        animationView.setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }


    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        statusText.setText("");
        animationView.cancelAnimation();
        // Reloading the pull-down asset means the next drag scrubs it from the start, and
        // animPlaying is cleared to match.
        animationView.setAnimation("business_refresh_pull_down_anim.zip");
        animPlaying = false;
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        super.onReleased(refreshLayout, height, maxDragHeight);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        // Labels read "pull down to refresh", "release to refresh" and "refreshing"; other states
        // leave the text unchanged.
        switch (newState) {
            case PullDownToRefresh:
                statusText.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                statusText.setText("松开刷新");
                break;
            case Refreshing:
                statusText.setText("刷新中");
                break;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, headerHeight, maxDragHeight);
        // The percent reaches 1 at the trigger point. Example: 0.4 shows 40% of the pull-down
        // animation; 1.2 starts the second animation once; going back to 0.8 cancels it and
        // reloads the pull-down asset at 80%.
        if (percent < 1) {
            if (animPlaying) {
                animationView.cancelAnimation();
                animationView.setAnimation("business_refresh_pull_down_anim.zip");
            }
            animPlaying = false;
            animationView.setProgress(percent);
        } else {
            if (!animPlaying) {
                animationView.setAnimation("business_refresh_heard_anim.zip");
                animationView.playAnimation();
            }
            animPlaying = true;
        }
    }

}
