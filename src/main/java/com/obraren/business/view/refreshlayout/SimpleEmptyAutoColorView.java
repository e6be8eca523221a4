/*
 * Variant of the simple empty view that paints its error and no-data panes light gray and gives
 * the whole view a matching backdrop for those states. The whole view turns transparent while
 * loading. Each show method first lets the parent switch panes, then sets the outer background, so
 * the backdrop follows whichever state is shown.
 */
package com.obraren.business.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.business.R;

public class SimpleEmptyAutoColorView extends SimpleEmptyView {

    public SimpleEmptyAutoColorView(@NonNull Context context) {
        this(context,null);
    }

    public SimpleEmptyAutoColorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SimpleEmptyAutoColorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs after the SimpleEmptyView constructor and replaces the transparent
        // backgrounds it set on the error and no-data views.
        errorView.setBackgroundResource(R.color.color_f6f6f6);
        noDataView.setBackgroundResource(R.color.color_f6f6f6);
        // The loading pane stays transparent, as in the parent.
        loadingLayout.setBackgroundResource(R.color.color_00000000);
    }

    @Override
    public void showError() {
        super.showError();
        setBackgroundColor(getResources().getColor(R.color.color_f6f6f6));
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // A transparent backdrop during loading lets whatever lies behind the view show around the
        // loading pane.
        setBackgroundColor(getResources().getColor(R.color.color_00000000));
    }

    @Override
    public void showNoData() {
        super.showNoData();
        setBackgroundColor(getResources().getColor(R.color.color_f6f6f6));
    }
}
