/*
 * Switches one overlay between an error state with a refresh button and a loading state, and sets
 * its two error prompts. Child views are looked up in onFinishInflate, so every method needs this
 * view inflated from XML with those ids.
 */
package com.obraren.business.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obraren.business.R;

/**
 * error view common widget
 */
public class CommonErrorView extends FrameLayout {

    private View refreshButton;

    private TextView errorText;

    private TextView errorSmallText;

    private View loadingView;

    public CommonErrorView(Context context) {
        super(context);
    }

    public CommonErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshButton = findViewById(R.id.btn_refresh);
        loadingView = findViewById(R.id.loading_view);
        errorText = findViewById(R.id.tv_error);
        errorSmallText = findViewById(R.id.tv_error_small);
    }

    /**
     * Show error and show refresh button
     */
    public void show() {
        // The refresh button and the loading view swap using INVISIBLE, so both keep their layout
        // space and the content does not shift between the error and loading states.
        setVisibility(VISIBLE);
        refreshButton.setVisibility(VISIBLE);
        loadingView.setVisibility(INVISIBLE);
    }

    /**
     * Refresh button click event monitoring
     */
    public void setRefrshBtClickListner(OnClickListener listener) {
        refreshButton.setOnClickListener(listener);
    }

    /**
     * Show view and start loading
     */
    public void startLoading() {
        setVisibility(VISIBLE);
        refreshButton.setVisibility(INVISIBLE);
        loadingView.setVisibility(VISIBLE);
    }

    public void clean() {
    }


    public void hide() {
        // Stops any animation set on the loading view. The whole view becomes INVISIBLE, so it
        // still takes space in its parent.
        loadingView.clearAnimation();
        setVisibility(INVISIBLE);
    }

    /**
     *
     * @param bText the primary error prompt
     * @param tText the secondary error prompt
     */
    public void setErrorTip(String bText, String tText ){
        // A null or empty argument leaves that prompt's previous text, so either prompt can be
        // changed on its own.
        if (!TextUtils.isEmpty(bText)) {
            errorText.setText(bText);
        }
        if (!TextUtils.isEmpty(tText)) {
            errorSmallText.setText(tText);
        }
    }
}
