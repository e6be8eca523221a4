/*
 * Shows a fixed-width confirm dialog with an optional title, a subtitle and up to two buttons, and
 * reports button taps to one ButtonClickListener. Callers set the texts and the listener first.
 * onCreate sizes the window, then setupViews reads those fields once, so setter calls made after
 * the dialog is created do not change the views already shown.
 */
package com.obraren.business.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.business.R;
import com.obraren.business.dialog.BaseDialog;

public class CommonConfirmDialog extends BaseDialog implements View.OnClickListener {
    private ButtonClickListener listener;

    private String titleText;
    private String subTitle;
    private String btnAText;
    private String btnBText;

    public CommonConfirmDialog(Activity activity) {
        super(activity, R.layout.business_common_confirm_dialog_layout);
    }

    /**
     * A null title or button text hides that view, but a null subtitle only shows empty text, so
     * the subtitle view stays visible.
     */
    private void setupViews(){
        TextView title = findViewById(R.id.business_common_confirm_title);
        TextView subTitleView  = findViewById(R.id.business_common_confirm_subTitle);
        TextView btnA = findViewById(R.id.business_common_confirm_dialog_btn_a);
        TextView btnB = findViewById(R.id.business_common_confirm_dialog_btn_b);

        btnA.setOnClickListener(this);
        btnB.setOnClickListener(this);

        if (titleText != null){
            title.setText(titleText);
        } else {
            ViewUtils.hideView(title);
        }

        subTitleView.setText(subTitle == null ? "" : subTitle);

        if (btnAText != null){
            btnA.setText(btnAText);
        } else {
            ViewUtils.hideView(btnA);
        }
        if (btnBText != null){
            btnB.setText(btnBText);
        } else {
            ViewUtils.hideView(btnB);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With no listener set, a tap on either button only reaches the tracking call below.
        int id = v.getId();
    if (id == R.id.business_common_confirm_dialog_btn_a) {
            if (listener != null) {
                listener.onBtnAClick();
            }
        } else if (id == R.id.business_common_confirm_dialog_btn_b) {
            if (listener != null) {
                listener.onBtnBClick();
            }
        }
        // Runs after the listener on every click, including clicks whose id matches neither
        // button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        Resources resources = getContext().getResources();

        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width comes from a dimension resource and height wraps the content; the changes take
        // effect only when they are written back with setAttributes.
        attributes.width = resources.getDimensionPixelOffset(R.dimen.business_common_confirm_dialog_width);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(attributes);

        setupViews();
    }

    public void setBtnAText(String btnAText) {
        this.btnAText = btnAText;
    }

    public void setBtnBText(String btnBText) {
        this.btnBText = btnBText;
    }

    public void setBtnClickListener(CommonConfirmDialog.ButtonClickListener listener) {
        this.listener = listener;
    }

    public void setSubTitle(String msg) {
        this.subTitle = msg;
    }

    public void setTitleText(String title) {
        this.titleText = title;
    }

    /**
     * Each callback fires only for its own button id: A for the first button, B for the second.
     */
    public interface ButtonClickListener {
        void onBtnAClick();

        void onBtnBClick();
    }
}
