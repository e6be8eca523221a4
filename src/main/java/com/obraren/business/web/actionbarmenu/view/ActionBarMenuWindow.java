/*
 * A fixed-width PopupWindow that lists hidden menu items as text rows. Each row routes through
 * ARouter to its item's action URI. setData rebuilds the rows on each call. dismiss and
 * showAsDropDown catch exceptions and print the stack trace instead of throwing.
 */
package com.obraren.business.web.actionbarmenu.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.business.R;

import java.util.ArrayList;

import menu.ActionBarMenuItem;

public class ActionBarMenuWindow extends PopupWindow {

    private final Context context;
    private ViewGroup contentView;
    private ViewGroup.LayoutParams itemLayoutParams;

    public ActionBarMenuWindow(Context context) {
        super(context.getResources().getDimensionPixelOffset(R.dimen.business_pop_setting_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        initView();
    }

    private void initView() {
        Resources resources = context.getResources();
        // -1 is MATCH_PARENT, so every row spans the popup width at a fixed item height.
        itemLayoutParams = new ViewGroup.LayoutParams(-1, resources.getDimensionPixelOffset(R.dimen.business_pop_setting_item_height));
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.web_view_action_bar_setting_layout, null);
        setContentView(contentView);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * All rows are removed first, so each call replaces the list. A null list leaves the popup
     * empty.
     */
    public void setData(ArrayList<ActionBarMenuItem> list) {
        contentView.removeAllViews();
        if (list == null || itemLayoutParams == null){
            return;
        }
        Resources resources = context.getResources();
        for (ActionBarMenuItem item : list) {
            TextView view = new TextView(context);
            // The size is given in px straight from the dimension resource, so it is not scaled
            // again as sp.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.business_pop_setting_title_text_size) );
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextColor(resources.getColor(R.color.common_action_title_text_color));

            contentView.addView(view, itemLayoutParams);
            view.setText(item.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    try {
                        // Routing errors are swallowed, and the click is still tracked.
                        ARouter.getInstance().build(Uri.parse(item.getAction())).navigation();
                    }catch (Exception e){}
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Exceptions raised while showing are printed instead of thrown.
        try {
            super.showAsDropDown(anchor, xoff, yoff);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
