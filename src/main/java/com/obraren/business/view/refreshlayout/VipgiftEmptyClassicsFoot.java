/*
 * A refresh footer that takes no space and shows nothing, for a layout that needs a footer slot
 * but no visible load-more UI.
 */
package com.obraren.business.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class VipgiftEmptyClassicsFoot extends SimpleComponent implements RefreshFooter {

    public VipgiftEmptyClassicsFoot(Context context) {
        this(context,null);
    }

    public VipgiftEmptyClassicsFoot(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    protected VipgiftEmptyClassicsFoot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //设置view为GONE：这样他就不在布局层面占据空间，默认他就不显示
        setVisibility(GONE);
    }

    /**
     * Returning false reports that this footer does not handle the no-more-data state.
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }

}
