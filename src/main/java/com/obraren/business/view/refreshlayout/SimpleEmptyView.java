/*
 * Concrete EmptyView bound to a layout with no-data, error and loading panes. The parent uses the
 * layout and id getters to fill errorView, noDataView and loadingLayout before this constructor
 * continues. This class then looks up a spinner and a retry button and makes all three panes
 * transparent. showError hides the spinner and shows the button before the parent's switch.
 * showLoading, when the loading pane is already visible, only swaps them back.
 */
package com.obraren.business.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.business.R;

public class SimpleEmptyView extends EmptyView {

    private View loadingView;
    private View refreshButton;

    public SimpleEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public SimpleEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingView = findViewById(R.id.loading_view);
        refreshButton = findViewById(R.id.btn_refresh);
        errorView.setBackgroundResource(R.color.color_00000000);
        noDataView.setBackgroundResource(R.color.color_00000000);
        loadingLayout.setBackgroundResource(R.color.color_00000000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_simple_empty_view;
    }

    @Override
    protected int getNoDataViewId() {
        return R.id.no_data;
    }

    @Override
    protected int getErrorViewId() {
        return R.id.error_view;
    }

    @Override
    protected int getLoadingLayoutId() {
        return R.id.load_ing;
    }

    /**
     * Sets the retry button's click handler, replacing any earlier one.
     */
    public void setRefresh(View.OnClickListener listener) {
        refreshButton.setOnClickListener(listener);
    }

    @Override
    public void showError() {
        loadingView.setVisibility(INVISIBLE);
        refreshButton.setVisibility(VISIBLE);
        super.showError();
    }

    @Override
    public void showLoading() {
        // With the loading pane already up, only the spinner and retry button change places, and
        // the parent's state switch is skipped.
        if (loadingLayout.getVisibility() == VISIBLE){
            loadingView.setVisibility(VISIBLE);
            refreshButton.setVisibility(INVISIBLE);
        }else{
            super.showLoading();
        }

    }
}
