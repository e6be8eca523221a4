/*
 * A small tip badge, text plus an optional icon, floated over the top Activity's content view.
 * updateData stores a position key, HTML tip text and an icon URL. showAdTip or showCommonAdTip
 * later shows the tip only if text is present and the key passed matches the stored one, and
 * reports the key to the analytics helper either way. hideAdTip clears the text and detaches the
 * view.
 */
package com.obraren.business.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.business.R;
import com.obraren.business.utils.ImageLoadUtils;

import thread.ThreadUtils;

/**
 * @Description 广告tip控件
 */
public class AdTipView extends FrameLayout {


    private final Context context;

    private TextView tipTextView;
    private ImageView iconView;

    private String tipKey;//广告位key
    private String tipText;//广告文案
    private String iconUrl;//图标地址

    public AdTipView(@NonNull Context context) {
        this(context, null);
    }

    public AdTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.business_common_ad_tip, this);
        initViews();
        setVisibility(GONE);
    }

    private void initViews() {
        tipTextView = findViewById(R.id.tv_tip);
        iconView = findViewById(R.id.iv_icon);
    }

    //将广告tip添加到当前界面
    public void addToActivity() {
        // Uses whichever Activity is on top at call time. If this view already carries the
        // class-name tag, nothing changes. Otherwise the posted task removes an earlier tagged
        // view, detaches this one from its old parent and adds it at wrap-content size.
        View root = ActivityUtils.getTopActivity().findViewById(android.R.id.content);
        String tag = AdTipView.class.getName();
        if (root instanceof ViewGroup) {
            root.post(new Runnable() {
                @Override public void run() {
                    final AdTipView aView = root.findViewWithTag(tag);
                    if (aView != null) {
                        if (aView == AdTipView.this) {
                            return;
                        }
                        ((ViewGroup) root).removeView(aView);
                    }
                    ViewParent oldParent = AdTipView.this.getParent();
                    if (oldParent instanceof ViewGroup) {
                        ((ViewGroup) oldParent).removeView(AdTipView.this);
                    }
                    AdTipView.this.setTag(tag);
                    ((ViewGroup) root).addView(AdTipView.this, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    AdTipView.this.bringToFront();
                }
            });
        }
    }

    //隐藏广告tip
    public void hideAdTip() {
        // Clearing tipText also sends any show still waiting out its delay into the hidden branch.
        tipText = "";
        setVisibility(GONE);
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    //显示广告tip
    public void showAdTip(String tipKey) {
        // Scheduled through ThreadUtils with a 100 ms delay. A key mismatch or empty text hides
        // the view; for example, data stored for "a" followed by showAdTip("b") shows nothing.
        ThreadUtils.runInUIThreadDelay(() -> {
            if (!TextUtils.isEmpty(tipText) && !TextUtils.isEmpty(tipKey) && tipKey.equals(this.tipKey)) {
                // The tip text is parsed as HTML, so any markup in it is rendered.
                tipTextView.setText(Html.fromHtml(tipText));
                // With a URL, the icon is loaded with 28 dp size arguments and shown; without one,
                // it is hidden.
                if (TextUtils.isEmpty(iconUrl)) {
                    iconView.setVisibility(GONE);
                } else {
                    ImageLoadUtils.loadImageOrGif(context, iconView, iconUrl, SizeUtils.dp2px(28), SizeUtils.dp2px(28));
                    iconView.setVisibility(VISIBLE);
                }
                addToActivity();
                setVisibility(VISIBLE);

                SensorsDataAutoTrackHelper.trackTabHost(tipKey);
            } else {
                setVisibility(GONE);
                SensorsDataAutoTrackHelper.trackTabHost(tipKey);
            }
        }, 100);
    }

    //显示普通广告tip
    public void showCommonAdTip(String tipKey) {
        // Applies the same checks as showAdTip, but after 1000 ms and with a fixed bundled icon.
        // The stored icon URL is ignored and the icon's visibility is left unchanged.
        ThreadUtils.runInUIThreadDelay(() -> {
            if (!TextUtils.isEmpty(tipText) && !TextUtils.isEmpty(tipKey) && tipKey.equals(this.tipKey)) {
                tipTextView.setText(Html.fromHtml(tipText));

                iconView.setImageResource(R.drawable.ic_video_ad_tips_icon);

                addToActivity();
                setVisibility(VISIBLE);

                SensorsDataAutoTrackHelper.trackTabHost(tipKey);
            } else {
                setVisibility(GONE);
                SensorsDataAutoTrackHelper.trackTabHost(tipKey);
            }
        }, 1000);

    }

    /**
     * Only stores the values. Nothing appears until a show method is called with the same
     * positionId.
     */
    public void updateData(String positionId, String tipText, String iconUrl) {
        tipKey = positionId;
        this.tipText = tipText;
        this.iconUrl = iconUrl;
    }

}
