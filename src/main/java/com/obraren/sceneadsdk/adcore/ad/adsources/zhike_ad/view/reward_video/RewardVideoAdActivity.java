/*
 * Full-screen reward video page: it reads the ad plan from its launch intent, takes the listener
 * left in RewardListenerHolder, and places a RewardVideoAdView in its root layout. Closing goes
 * through finish, which reports onAdClose to that listener when one was taken. The back key does
 * nothing, so the page leaves through closePage or other finish calls.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed.RewardPage;
import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.utils.StatusBarUtil;

import reward.RewardAdEvents;

/**
 * 激励视频广告页
 *
 */
public class RewardVideoAdActivity extends BaseActivity implements RewardPage {

    /**
     * Intent extra key for the Serializable AdPlanDto; onCreate casts it to AdPlanDto without a
     * type check.
     */
    public static final String KEY_DATA = "key_data";

    private RewardAdEvents.Listener rewardVideoAdEventListener;
    private AdPlanDto mAdPlanDto;
    private RewardVideoAdView mRewardVideoAdView;

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (rewardVideoAdEventListener != null) {
            rewardVideoAdEventListener.onAdClose();
        }
    }

    @Override
    public ViewGroup getContainerView() {
        return (ViewGroup)getWindow().getDecorView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslate(this);
        setContentView(R.layout.scenesdk_activity_reward_video_ad);

        ViewGroup root = findViewById(R.id.root);

        Intent intent = getIntent();
        // Without plan data the page closes at once; the listener has not been taken yet, so no
        // onAdClose is sent and the holder keeps its listener.
        if (intent == null || intent.getSerializableExtra(KEY_DATA) == null) {
            finish();
            return;
        }

        // peek clears the holder, so the listener must be saved before this page starts.
        rewardVideoAdEventListener = RewardListenerHolder.getDefault().peek();
        mAdPlanDto = (AdPlanDto)intent.getSerializableExtra(KEY_DATA);

        mRewardVideoAdView = new RewardVideoAdView(this);
        mRewardVideoAdView.setAdData(mAdPlanDto, rewardVideoAdEventListener);

        root.addView(mRewardVideoAdView);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rewardVideoAdEventListener = null;
        // 无数据时页面直接关闭, 视图未创建
        if (mRewardVideoAdView != null) {
            mRewardVideoAdView.onDestroy();
        }

    }

    @Override
    public Context getContext() {
        return this;
    }

}
