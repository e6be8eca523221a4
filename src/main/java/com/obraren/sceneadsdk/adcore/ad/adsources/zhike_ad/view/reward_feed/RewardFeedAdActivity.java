/*
 * Full-screen reward ad page. It reads the serialized plan from the launching intent, takes the
 * pending event listener, inflates the feed view, registers it for click and show events, and
 * starts the countdown presenter. Back presses are ignored until the countdown ends. Every finish
 * reports onClose to the listener, and onDestroy stops the presenter and drops the listener.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.utils.StatusBarUtil;

import reward.FeedAd;
import reward.AdViewRegistrar;
import reward.ViewAdEvents;

public class RewardFeedAdActivity extends BaseActivity implements RewardPage {

    public static final String KEY_DATA = "key_data";

    private BaseRewardView rewardFeedView;

    private FeedAd.EventListener mFeedAdEventListener;

    private CountdownPresenter mRewardFeedPresenter;

    @Override
    public void finish() {
        super.finish();
        // This runs on every exit path, including closePage and a back press after the countdown.
        // On the early finish in onCreate the listener has not been taken yet, so it is null.
        if(mFeedAdEventListener != null) {
            mFeedAdEventListener.onClose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslate(this);

        setContentView(R.layout.scenesdk_activity_reward_feed_ad);
        ViewGroup container = findViewById(R.id.root);

        Intent intent = getIntent();
        if(intent == null || intent.getSerializableExtra(KEY_DATA) == null) {
            finish();
            return;
        }

        // peek clears the holder, so this page is the only one that receives this listener.
        mFeedAdEventListener = PendingListenerHolder.getDefault().peek();

        AdPlanDto adPlan = (AdPlanDto) intent.getSerializableExtra(KEY_DATA);
        BaseRewardView rewardView = new RewardFeedViewImpl(this);
        View view = rewardView.getContainer();
        container.addView(view);

        AdViewRegistrar rewardFeedBinder = new AdViewRegistrar(adPlan);
        // Forwards click and show events from the registered view to the listener, if one was
        // saved.
        rewardFeedBinder.registerView(view, new ViewAdEvents.Listener() {
            @Override
            public void onAdClicked() {
                if(null != mFeedAdEventListener) {
                    mFeedAdEventListener.onClick();
                }

            }

            @Override
            public void onShow() {
                if(null != mFeedAdEventListener) {
                    mFeedAdEventListener.onShow();
                }
            }
        });

        mRewardFeedPresenter = new RewardCountdownPresenter(rewardView);
        // setData must come before startCountDown. Otherwise the tick starts from zero and the
        // countdown ends on the first tick.
        mRewardFeedPresenter.setData(adPlan);
        mRewardFeedPresenter.startCountDown();
    }

    @Override
    public void onBackPressed() {
        if(mRewardFeedPresenter != null && !mRewardFeedPresenter.isCountdownEnd()) {
            //倒计时没数完不能关闭
            return;
        }
        super.onBackPressed();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public ViewGroup getContainerView() {
        // The decor view only serves as the inflation parent that supplies layout params; onCreate
        // adds the view to the root container.
        return (ViewGroup) getWindow().getDecorView();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(mRewardFeedPresenter != null) {
            mRewardFeedPresenter.destroy();
            mRewardFeedPresenter = null;
        }

        mFeedAdEventListener = null;
    }
}
