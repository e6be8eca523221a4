/*
 * Binds the reward feed layout. It finds the banner, titles, button, icon, countdown label and
 * close button, and keeps the top button shaking. It fills text and images from the material and
 * switches between the countdown label and the close button as seconds arrive. Tapping close asks
 * the host page to close.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.MaterialDto;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;

import image.ImageOptionUtils;

public class RewardFeedViewImpl extends BaseRewardView implements View.OnClickListener {
    private ImageView bannerImage;
    private TextView countdownView;
    private TextView topTitle, topSubtitle;
    private ImageView bottomIcon;
    private TextView topButton;
    private TextView bottomTitle, bottomSubTitle;
    private View closeButton;

    RewardFeedViewImpl(RewardPage host) {
        super(host);
    }

    @Override
    protected int layoutRes() {
        return R.layout.scenesdk_zhike_reward_feed_container_1;
    }

    @Override
    protected void initViews() {
        countdownView = findView(R.id.countdown_tv);
        bannerImage = findView(R.id.banner);

        topTitle = findView(R.id.top_title);
        topSubtitle = findView(R.id.top_subtitle);
        topButton = findView(R.id.top_btn);

        bottomTitle = findView(R.id.bottom_title);
        bottomSubTitle = findView(R.id.bottom_sub_title);
        bottomIcon = findView(R.id.bottom_icon);

        closeButton = findView(R.id.close_btn);
        closeButton.setOnClickListener(this);

        // Rocks between -5 and 5 degrees around the button's center, 300 ms per swing, reversing
        // forever.
        RotateAnimation rotateAnim = new RotateAnimation(-5f, 5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(300);
        rotateAnim.setRepeatMode(Animation.REVERSE);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        topButton.setAnimation(rotateAnim);
        rotateAnim.start();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if(closeButton == view) {
            // host is null after destroy, so a tap at that point closes nothing.
            if(host != null) {
                host.closePage();
            }
        }
        // Every click passed to this method is reported to the analytics helper, whether or not it
        // was the close button.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void render(MaterialDto dto) {
        if(null == dto) {
            return;
        }

        // Label and detail fill both the top and the bottom blocks. The banner always loads, while
        // the icon loads only when its string is non-empty; otherwise the layout's default stays.
        ImageLoader.getInstance().displayImage(dto.getImage(), bannerImage, ImageOptionUtils.getDefaultOption());

        topTitle.setText(dto.getLabel());
        topSubtitle.setText(dto.getDetail());
        topButton.setText(dto.getButton());

        bottomSubTitle.setText(dto.getDetail());
        bottomTitle.setText(dto.getLabel());
        if (!TextUtils.isEmpty(dto.getIcons())) {
            ImageLoader.getInstance().displayImage(dto.getIcons(), bottomIcon, ImageOptionUtils.getDefaultOption());

        }
    }

    @Override
    public void updateCountdown(int s) {
        // A positive value shows text such as "5s" and hides close. Zero or less hides the label
        // and reveals the close button.
        if(s > 0) {
            ViewUtils.show(countdownView);
            ViewUtils.hide(closeButton);
            countdownView.setText(String.format("%ds", s));
        } else {
            ViewUtils.hide(countdownView);
            ViewUtils.show(closeButton);
        }
    }
}
