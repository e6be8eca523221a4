/*
 * A PopupWindow listing buttons as text rows for the "more" menu. setData rebuilds the rows and
 * keeps the list and listener. A row tap clears that bean's red point, passes the row index to the
 * listener, then dismisses the popup. dismiss and showAsDropDown catch exceptions and print the
 * stack trace instead of throwing.
 */
package com.obraren.business.web.actionbarbutton.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.business.R;
import com.obraren.business.web.actionbarbutton.data.ActionBarButtonBean;

import java.util.List;

public class ActionBarButtonWindow extends PopupWindow {

    private final Context context;
    private ViewGroup contentView;
    private ViewGroup.LayoutParams itemLayoutParams;
    private List<ActionBarButtonBean> buttons;
    private OnButtonClickListener listener;

    public ActionBarButtonWindow(Context context) {
        // The width is fixed from a dimension, and the height wraps the rows. The controller reads
        // this width through getWidth to place the dropdown.
        super(context.getResources().getDimensionPixelOffset(R.dimen.business_pop_setting_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        initView();
    }

    /**
     * Only the listener is dropped. Rows still clear red dots and dismiss, but no longer report
     * taps.
     */
    public void clean(){
        listener = null;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setData(List<ActionBarButtonBean> list, OnButtonClickListener listener) {
        contentView.removeAllViews();
        // itemLayoutParams is set by initView during construction. A null list leaves the popup
        // empty with the old listener in place.
        if (list == null || itemLayoutParams == null){
            return;
        }
        buttons = list;
        this.listener = listener;
        LayoutInflater inflater = LayoutInflater.from(context);
        int i = 0;
        for (ActionBarButtonBean bean : list) {
            // Each row is inflated without a parent and added with itemLayoutParams: full width
            // and a fixed item height.
            RelativeLayout view = (RelativeLayout)inflater.inflate(R.layout.webview_action_bar_button_more_item, null);
            contentView.addView(view, itemLayoutParams);
            ((TextView)view.findViewById(R.id.text)).setText(bean.getSrc());
            // The first row hides its line view, so separators appear only between rows.
            if (i == 0){
                //第一个
                view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
            }

            if (bean.hasRedPoint()){
                //有小红点
                view.findViewById(R.id.redpoint).setVisibility(View.VISIBLE);
            }
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Any exception in this handler is swallowed, and the analytics tracking below
                    // still runs.
                    try {
                        int tag = (int) v.getTag();
                        ActionBarButtonBean bean =  buttons.get(tag);
                        // The red point is cleared before the listener is told. That way the
                        // controller's hasRedpoint check already sees the updated state.
                        if (bean.hasRedPoint()) {
                            //有小红点，点击即取消。无论是否有前置条件
                            bean.clearRedPoint();
                            v.findViewById(R.id.redpoint).setVisibility(View.INVISIBLE);
                        }
                        if (ActionBarButtonWindow.this.listener != null){
                            ActionBarButtonWindow.this.listener.onButtonClick(tag);
                        }
                        //点击后取消弹窗
                        dismiss();
                    }catch (Exception e){}
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            i++;
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        try {
            super.showAsDropDown(anchor, xoff, yoff);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called from the constructor, so contentView and itemLayoutParams exist before any setData
     * call.
     */
    private void initView() {
        Resources resources = context.getResources();
        // -1 is MATCH_PARENT, so each row spans the popup width.
        itemLayoutParams = new ViewGroup.LayoutParams(-1, resources.getDimensionPixelOffset(R.dimen.business_pop_setting_item_height));
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.web_view_action_bar_setting_layout, null);
        setContentView(contentView);
    }
}
