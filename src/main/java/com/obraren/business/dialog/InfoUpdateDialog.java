/*
 * Choice dialog with a top option, a bottom option and a cancel control, each reporting taps to an
 * optional Listener. The layout is inflated and the click handlers are wired in the constructor,
 * so setItemText can be called before or after show(). Option taps pass the label currently shown
 * on that view.
 */
package com.obraren.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.business.R;

public class InfoUpdateDialog extends Dialog {

    /**
     * Always two entries, index 0 for the top label and 1 for the bottom label, holding the last
     * values passed to setItemText.
     */
    private String[] itemText = new String[2];
    private TextView topView;
    private TextView bottomView;
    private Listener listener;
    private View cancelView;

    public InfoUpdateDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        this.setContentView(R.layout.business_dialog_info_update);
        initViews();
    }

    public String[] getItemText() {
        return itemText;
    }

    public Listener getListener() {
        return listener;
    }

    public void setItemText(String topText, String bottomText) {
        this.itemText[0] = topText;
        this.itemText[1] = bottomText;

        // The texts are stored even if a view was not found.
        if (topView != null && bottomView != null) {
            topView.setText(topText);
            bottomView.setText(bottomText);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void initViews() {
        topView = (TextView) findViewById(R.id.topView);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the displayed text, so the value is whatever setItemText last set, or
                    // the layout default.
                    listener.onTopClick(topView.getText()
                                               .toString());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        bottomView = (TextView) findViewById(R.id.bottomView);
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBottomClick(bottomView.getText()
                                                     .toString());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The dialog does not dismiss itself on cancel. Closing is left to the listener.
        findViewById(R.id.cancelView).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Callbacks for the three controls. With no listener set, taps are only tracked.
     */
    public static interface Listener {

        public void onTopClick(String name);

        public void onBottomClick(String name);

        public void onCancelClick();

    }

}
