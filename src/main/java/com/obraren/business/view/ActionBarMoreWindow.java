/*
 * A drop-down popup menu with refresh, open-in-browser and share items. Clicks on these items go
 * to the single MoreMenuListener set through setBtnClickListener, and the analytics helper records
 * each click. The constructor inflates the menu, so the share item exists before hideShare or
 * showShare is called. Showing and dismissing print and swallow any exception from the platform
 * call instead of letting it propagate.
 */
package com.obraren.business.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.base.utils.DensityUtils;
import com.obraren.business.R;

public class ActionBarMoreWindow extends PopupWindow {

    private ViewGroup contentView;

    private MoreMenuListener listener;

    private View shareItem;

    public ActionBarMoreWindow(Context context) {
        // The width is a fixed 160 dp converted to pixels, and the height follows the inflated
        // content.
        super(DensityUtils.dip2px(160.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is focusable so it receives key input, and outside-touch handling is switched
        // off.
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        initContent(context);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideShare() {
        ViewUtils.hideView(shareItem);
    }

    public void setBtnClickListener(MoreMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        try {
            super.showAsDropDown(anchor, xoff, yoff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showShare() {
        shareItem.setVisibility(View.VISIBLE);
    }

    /**
     * Each item's handler calls its listener method only when a listener has been set, but the
     * analytics helper records the click in every case.
     */
    private void initContent(Context ctx) {
        contentView = (ViewGroup) LayoutInflater.from(ctx).inflate(R.layout.bussiness_pop_setting_layout, null);
        setContentView(contentView);
        contentView.findViewById(R.id.business_pop_setting_item_refresh).setOnClickListener(new View.OnClickListener() {
            @Override @SensorsDataInstrumented public void onClick(View v) {
                if (listener != null) {
                    listener.onFresh();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        contentView.findViewById(R.id.business_pop_setting_item_open_browser).setOnClickListener(new View.OnClickListener() {
            @Override @SensorsDataInstrumented public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenBrowser();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The share item is kept in a field so that hideShare and showShare can toggle it after
        // construction.
        shareItem = contentView.findViewById(R.id.business_pop_setting_item_open_share);
        shareItem.setOnClickListener(new View.OnClickListener() {
            @Override @SensorsDataInstrumented public void onClick(View v) {
                if (listener != null) {
                    listener.onShare();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public interface MoreMenuListener {

        void onFresh();

        void onOpenBrowser();

        void onShare();
    }
}
