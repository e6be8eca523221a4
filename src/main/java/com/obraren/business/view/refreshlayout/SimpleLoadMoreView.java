/*
 * Load-more footer for the adapter library, mapping its loading, failed and ended states to views
 * in its own layout. Each time convert binds the footer, it writes any hint strings set beforehand
 * into the end and failure labels. The parent then picks which state view to show.
 */
package com.obraren.business.view.refreshlayout;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.obraren.business.R;

public class SimpleLoadMoreView extends LoadMoreView {
    private String noMoreHint;
    private String loadFailHint;

    @Override
    public int getLayoutId() {
        return R.layout.view_simple_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        if (!TextUtils.isEmpty(noMoreHint)){
            holder.setText(R.id.tv_no_more_data,noMoreHint);
        }
        // A null or empty hint keeps the layout's text. Otherwise "Timed out" becomes "Timed
        // out,点击重试", the suffix meaning tap to retry.
        if (!TextUtils.isEmpty(loadFailHint)){
            holder.setText(R.id.tv_fail_prompt, loadFailHint + ",点击重试");
        }
        super.convert(holder);
    }

    public void setNoMoreHint(String noMoreHint) {
        this.noMoreHint = noMoreHint;
    }

    public void setLoadFailHint(String loadFailHint) {
        this.loadFailHint = loadFailHint;
    }
}
