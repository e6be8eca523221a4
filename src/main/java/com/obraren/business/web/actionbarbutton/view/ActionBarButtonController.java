/*
 * Shows the action-bar buttons described by an ActionBarButtonList inside a LinearLayout. A normal
 * list gets one inflated view per button. A "more" list gets a single view that opens an
 * ActionBarButtonWindow dropdown. Both paths pass the tapped position to onButtonClick, which runs
 * that button's javascript in the BaseWebView given to setButtons. setButtons must run before any
 * tap, because mList, webView and buttonContainer are only set there. clean drops those references
 * and detaches the window's listener.
 */
package com.obraren.business.web.actionbarbutton.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.business.R;
import com.obraren.business.view.BaseWebView;
import com.obraren.business.web.WebViewUtils;
import com.obraren.business.web.actionbarbutton.data.ActionBarButtonBean;
import com.obraren.business.web.actionbarbutton.data.ActionBarButtonList;

public class ActionBarButtonController implements OnButtonClickListener{

    public Context mContext;

    /**
     * Replaced on each setButtons call. The indexes passed to onButtonClick are positions in its
     * button list.
     */
    public ActionBarButtonList mList;
    private ActionBarButtonWindow window;
    private BaseWebView webView;
    private LinearLayout buttonContainer;

    public ActionBarButtonController(Context context) {
        mContext = context;
    }

    /**
     * After clean, onButtonClick does nothing because webView is null. The window's rows stay in
     * place, but taps on them no longer reach this controller.
     */
    public void clean(){
        webView = null;
        buttonContainer = null;
        if (window != null){
            window.clean();
            window = null;
        }
    }

    @Override
    public void onButtonClick(int index) {
        // webView is null before setButtons and after clean. clean also nulls buttonContainer, so
        // this guard keeps the container lookup below from running on a cleaned controller.
        if (webView != null){
            //按钮点击
            ActionBarButtonBean bean = mList.getButtons().get(index);
            if (bean != null){
                // The bean's javascript is sent with the "javascript:" scheme prefixed.
                WebViewUtils.evaluateJavascript(webView, "javascript:" + bean.getJavascript());
                if (mList.isMoreType()) {
                    //小红点
                    if (!mList.hasRedpoint()) {
                        // In "more" mode the container holds only the single more view, at child
                        // 0. The window clears the tapped bean's red point before calling this
                        // listener, so hasRedpoint already reflects the tap when checked here.
                        buttonContainer.getChildAt(0).findViewById(R.id.redpoint).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * The container is emptied first, so repeated calls replace the buttons instead of appending
     * to them.
     */
    public void setButtons(ActionBarButtonList list, LinearLayout container, BaseWebView webView){
        mList = list;
        this.webView = webView;
        buttonContainer = container;
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (!list.isMoreType()){
            //正常按钮
            int index = 0;
            for (ActionBarButtonBean bean : list.getButtons()){
                final RelativeLayout moreLayout = (RelativeLayout) inflater.inflate(R.layout.webview_action_bar_button, null);
                container.addView(moreLayout);
                //刷新按钮
                if (bean.getType() == 0){
                    Glide.with(moreLayout.getContext())
                            .load(bean.getSrc())
                            .into((ImageView) moreLayout.findViewById(R.id.icon));
                    moreLayout.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                }
                else if (bean.getType() == 1){
                    ((TextView) moreLayout.findViewById(R.id.text)).setText(bean.getSrc());
                    moreLayout.findViewById(R.id.text).setVisibility(View.VISIBLE);
                }
                else {
                    Glide.with(moreLayout.getContext())
                            .load(bean.getSrc())
                            .into((ImageView) moreLayout.findViewById(R.id.icon));
                    moreLayout.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                    ((TextView) moreLayout.findViewById(R.id.text2)).setText(bean.getText());
                    moreLayout.findViewById(R.id.text2).setVisibility(View.VISIBLE);
                }

                if (bean.hasRedPoint()){
                    moreLayout.findViewById(R.id.redpoint).setVisibility(View.VISIBLE);
                }
                // The tag records the list position. For example, the third button gets tag 2, so
                // a tap calls onButtonClick(2) and reads mList.getButtons().get(2).
                moreLayout.setTag(index);
                moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        // In normal mode onButtonClick never touches red dots, so this listener
                        // clears the bean's flag and hides its own dot afterwards.
                        onButtonClick(index);
                        ActionBarButtonBean bean = mList.getButtons().get(index);
                        if (bean.hasRedPoint()){
                            //红点
                            bean.clearRedPoint();
                            v.findViewById(R.id.redpoint).setVisibility(View.INVISIBLE);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                index++;
            }
        }else {
            //更多按钮
            final RelativeLayout moreLayout = (RelativeLayout) inflater.inflate(R.layout.webview_action_bar_button_more, null);
            container.addView(moreLayout);
            // The one more view shows a dot when the list reports any red point.
            if (list.hasRedpoint()){
                //小红点
                moreLayout.findViewById(R.id.redpoint).setVisibility(View.VISIBLE);
            }
            // Each "more" call builds a new window, so its rows always match mList.
            if (window != null){
                window.clean();
            }
            window = new ActionBarButtonWindow(mContext);
            window.setData(list.getButtons(), this);

            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //More被点击
                    window.showAsDropDown(moreLayout, -window.getWidth()+(int)(moreLayout.getWidth() * 0.3f), 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

}
