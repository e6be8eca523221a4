// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (JitPack only): finds child views of an item view.
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.TextView;

/**
 * Unlike the library's class, this one does not extend RecyclerView.ViewHolder and keeps no cache
 * of found views.
 */
public class BaseViewHolder {

    private final View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public <T extends View> T getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
