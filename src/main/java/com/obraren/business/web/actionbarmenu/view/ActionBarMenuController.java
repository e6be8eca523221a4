/*
 * Parses a JSON menu description with fastjson into an ActionBarMenuList and fills a LinearLayout
 * with one icon per normal item. Each icon routes through ARouter to its action URI. If the hidden
 * list is non-empty, one more icon is appended that opens an ActionBarMenuWindow dropdown of those
 * items. The icons are loaded with Glide.
 */
package com.obraren.business.web.actionbarmenu.view;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.base.utils.DensityUtils;

import java.util.ArrayList;

import menu.ActionBarHideInfo;
import menu.ActionBarMenuItem;
import menu.ActionBarMenuList;

public class ActionBarMenuController {

    /**
     * Shared by every icon: wrap_content in both directions, a 10dp right margin, and vertically
     * centered.
     */
    private final LinearLayout.LayoutParams itemLayoutParams;

    private final Context context;
    private ActionBarMenuWindow menuWindow;
    public ActionBarMenuController(Context context){
        this.context = context;
        itemLayoutParams = new LinearLayout.LayoutParams(
                -2,
                -2);
        itemLayoutParams.rightMargin = DensityUtils.dip2px(10.0F);
        itemLayoutParams.gravity = Gravity.CENTER_VERTICAL;
    }

    /**
     * A null container means nothing happens. The container is cleared before the data check, so
     * null data leaves an empty bar.
     */
    public void initMenu(LinearLayout menuContainer, String data) {
        if (menuContainer == null){
            return;
        }
        menuContainer.removeAllViews();

        if (data == null || itemLayoutParams == null){
            return;
        }
        ActionBarMenuList list = JSON.parseObject(data, ActionBarMenuList.class);
        // Icons appear left to right in list order. The more icon is added after the loop, so it
        // sits at the end.
        for (ActionBarMenuItem item : list.getAction_bar_normal_list()){
            ImageView view = new ImageView(context);
            menuContainer.addView(view, itemLayoutParams);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    try {
                        // Navigation failures, such as an action that cannot be routed, are
                        // swallowed, and the click is still tracked.
                        ARouter.getInstance().build(Uri.parse(item.getAction())).navigation();
                    }catch (Exception e){}
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            Glide.with(context)
                    .load(item.getIcon())
                    .into(view);
        }


        ActionBarHideInfo hideInfo = list.getAction_bar_hide_info();
        if (hideInfo != null && hideInfo.getAction_bar_hide_list() != null){
            //more
            ArrayList<ActionBarMenuItem> hideList = hideInfo.getAction_bar_hide_list();
            if (!hideList.isEmpty()){
                final ImageView menuMoreView = new ImageView(context);
                menuContainer.addView(menuMoreView, itemLayoutParams);
                // The window is created once per controller. Each call gives it the current hidden
                // list.
                if (menuWindow == null) {
                    menuWindow = new ActionBarMenuWindow(context);
                }
                menuWindow.setData(hideList);

                menuMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The offset uses 80% of the anchor width. With a 300px window and a 50px
                        // anchor it is -260, so the popup's right edge lands 40px right of the
                        // anchor's left edge.
                        menuWindow.showAsDropDown(menuMoreView, -menuWindow.getWidth()+(int)(menuMoreView.getWidth() * 0.8f), 0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                Glide.with(context)
                        .load(hideInfo.getIcon())
                        .into(menuMoreView);
            }
        }
    }
}
