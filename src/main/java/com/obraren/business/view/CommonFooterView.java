/*
 * Shows one of three child views in a list footer (loading, failure prompt or end of list)
 * according to a load-more status code. The children are bound in onFinishInflate, so
 * setLoadStatus needs this view inflated from XML.
 */
package com.obraren.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obraren.business.R;

/**
 * Footer view showing the load-more state
 */
public class CommonFooterView extends FrameLayout {

    public static final int LOAD_MORE_STATUS_NORMAL = 0;
    public static final int LOAD_MORE_STATUS_LOADING = 1;
    public static final int LOAD_MORE_STATUS_NO_MORE = 2;
    public static final int LOAD_MORE_STATUS_ERROR = 3;

    private View loadingView;
    private View failView;
    private TextView failPrompt;
    private View endView;

    public CommonFooterView(Context context) {
        super(context);
    }

    public CommonFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingView = findViewById(R.id.load_more_loading_view);
        failView = findViewById(R.id.load_more_load_fail_view);
        failPrompt = findViewById(R.id.tv_fail_prompt);
        endView = findViewById(R.id.load_more_load_end_view);
    }

    /**
     * An overload taking a color int that applies it as the background color;
     * View.setBackground(Drawable) is left unchanged.
     */
    public void setBackground(int color) {
        this.setBackgroundColor(color);
    }

    public void setLoadStatus(int loadMoreStatus) {
        // All three views are hidden first so that at most one shows afterwards; a code outside 0
        // to 3 leaves the footer blank.
        loadingView.setVisibility(GONE);
        failView.setVisibility(GONE);
        endView.setVisibility(GONE);


        if (loadMoreStatus == LOAD_MORE_STATUS_NORMAL) {
            // The normal state reuses the failure view with its own prompt, so NORMAL and ERROR
            // differ only in the prompt text.
            failPrompt.setText("你松手试试？");
            failView.setVisibility(VISIBLE);
        } else if (loadMoreStatus == LOAD_MORE_STATUS_LOADING) {
            loadingView.setVisibility(VISIBLE);
        } else if (loadMoreStatus == LOAD_MORE_STATUS_NO_MORE) {
            endView.setVisibility(VISIBLE);
        } else if (loadMoreStatus == LOAD_MORE_STATUS_ERROR) {
            failPrompt.setText("——— 网络错误 ———");
            failView.setVisibility(VISIBLE);
        }
    }
}
