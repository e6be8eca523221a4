/*
 * Drives the red-packet reward UI during play. The constructor fetches index data, and
 * applyResponse caches the server counts and pushes them to the view. addProgressSlowly animates a
 * 0–20 increase over five seconds on top of the progress stored in BqGameDataManager. At 100 the
 * animation stops and requests another reward count, and the reply resets the stored progress.
 * openReward claims a packet, refreshes the state and shows the winning dialog. Pending-request
 * flags drop repeated calls until a reply arrives, and destroy detaches the view so late replies
 * touch only cached state.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.bqgame;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.Toast;

import com.obraren.sceneadsdk.adcore.ad.loader.bqgame.data.BaoQuGameResponse;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.beans.GeneralWinningDialogBean;
import com.obraren.sceneadsdk.base.common.ad.DataRequestHolder;
import com.obraren.sceneadsdk.base.net.NetRequestListener;

import toast.ToastUtils;

import baoqu.BqGameDataManager;
import baoqu.RedPacketReward;

public class RewardPresenterImpl implements RewardPresenter {
    private final Context context;

    private RewardView view;
    private BqGameDataManager dataManager;
    /**
     * Created lazily on the first allowed call and reused afterwards.
     */
    private ValueAnimator progressAnimator;

    //  用于记录前一次的动画值，以计算差值
    private float lastAnimatedValue;
    /**
     * Blocks restarting while a run is in progress. Both the cancel and end listeners clear it, so
     * each run ends with it false.
     */
    private boolean progressRunning;

    /**
     * This flag and the two counts below are set only by applyResponse. Before the first reply
     * they are false and 0, so addProgressSlowly does nothing and openReward only shows a toast.
     */
    private boolean rewardEnabled;
    private boolean openingReward;
    private boolean addingRewardCount;

    private int enableCount;

    public static final int DURATION_ADDING = 5000;
    private int obtainableCount;


    public RewardPresenterImpl(RewardView view) {
        this.view = view;
        this.dataManager = BqGameDataManager.getInstance();
        context = SceneAdSdk.getApplication();

        requestIndexData();
    }

    @Override
    public void addProgressSlowly() {
        // 可用次数不为零时，才增加进度
        if (!rewardEnabled || obtainableCount <= 0) {
            return;
        }
        if (progressAnimator == null) {
            // A full run adds at most 20 to the stored progress. For example, a stored 50 becomes
            // 70.
            progressAnimator = ObjectAnimator.ofFloat(0f, 20f);
            progressAnimator.setDuration(DURATION_ADDING);
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    progressRunning = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    progressRunning = false;
                }
            });
            progressAnimator.addUpdateListener(animation -> {
                float progressValue = (float) animation.getAnimatedValue();
                // Each frame adds only its delta to the stored progress and records the result.
                // For example, stored 50 with last value 4 and current value 6 gives 52, so runs
                // build on each other.
                float progress = dataManager.getProgress() + (progressValue - lastAnimatedValue);

                if (view != null) {
                    view.setProgress(progress);
                }

                lastAnimatedValue = progressValue;

                // Anything at or above 100 is recorded as exactly 100. For example, 101.3 is
                // stored as 100, while the view may briefly get 101.3.
                float recordedProgress = 100f;
                // 进度达到 100 就去请求服务器
                if (progress >= 100) {
                    // Cancelling stops further frames and, through the listener, clears
                    // progressRunning. The addingRewardCount flag drops a repeat request.
                    progressAnimator.cancel();
                    requestAddRewardCount();
                } else {
                    recordedProgress = progress;
                }
                dataManager.recordProgress(recordedProgress);
            });
        }

        if (!progressRunning) {
            progressRunning = true;
            // The animator restarts from 0, so the previous run's last value must not carry over
            // into the first delta.
            lastAnimatedValue = 0;
            progressAnimator.start();
        }
    }

    @Override
    public void destroy() {
        // Nulling the view first makes pending network callbacks skip all view updates.
        view = null;
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    @Override
    public void openReward() {
        if (enableCount <= 0) {
            ToastUtils.makeText(context, "红包还在打包，请继续玩游戏", Toast.LENGTH_SHORT).show();
            return;
        }

        // Cleared in both callbacks, so a failed claim can be retried.
        if (openingReward) {
            return;
        }
        openingReward = true;
        dataManager.openRedPacket(new NetRequestListener<BaoQuGameResponse>() {
            @Override
            public void onSuccess(BaoQuGameResponse result) {
                openingReward = false;

                applyResponse(result);
                showWinningDialog(result);
            }

            @Override
            public void onFail(String errMsg) {
                openingReward = false;
            }
        });
    }

    @Override
    public void requestAddRewardCount() {
        if (addingRewardCount) {
            return;
        }
        addingRewardCount = true;
        dataManager.requestAddRewardCount(new NetRequestListener<BaoQuGameResponse>() {
            @Override
            public void onSuccess(BaoQuGameResponse result) {
                // With nothing left to obtain, progress is pinned at 100; otherwise the next cycle
                // starts from 0. It is recorded before applyResponse so the view reads the new
                // value.
                float progress = result.getObtainableRedPacketCount() <= 0 ? 100f : 0f;
                RewardPresenterImpl.this.dataManager.recordProgress(progress);
                applyResponse(result);
                addingRewardCount = false;
            }

            @Override
            public void onFail(String errMsg) {
                addingRewardCount = false;
            }
        });
    }

    @Override
    public void requestIndexData() {
        // A failure is ignored, and the defaults keep rewards disabled.
        dataManager.requestIndexDataIfNone(new NetRequestListener<BaoQuGameResponse>() {
            @Override
            public void onSuccess(BaoQuGameResponse result) {
                applyResponse(result);
            }

            @Override
            public void onFail(String errMsg) {
            }
        });
    }

    private void applyResponse(BaoQuGameResponse response) {
        rewardEnabled = isRewardEnabled(response);
        obtainableCount = response.getObtainableRedPacketCount();
        enableCount = response.getEnableRedPacketCount();
        if (view != null) {
            view.setEnable(rewardEnabled);
            view.updateRewardCount(response.getEnableRedPacketCount());

            float progress = dataManager.getProgress();
            // Only the shown value is forced to 100; the stored progress is left unchanged.
            if (obtainableCount <= 0) { // 可用次数为 0 时直接满进度
                progress = 100f;
            }
            view.setProgress(progress);
        }
    }

    private void showWinningDialog(BaoQuGameResponse response) {
        int redPacketCoin = response.getRedPacketCoin();
        int redPacketMultiple = response.getRedPacketMultiple();

        GeneralWinningDialogBean dialogBean = new GeneralWinningDialogBean();
        dialogBean.setReward(redPacketCoin);
        dialogBean.setIsShowDoubleBtn(1);
        dialogBean.setPosition("203");
        dialogBean.setIsShowMoreBtn(1);
        dialogBean.setStartFrom("豹趣游戏");
        dialogBean.setCoinFrom("豹趣游戏");
        dialogBean.setMoreBtnJumpType(-1);
        dialogBean.setMultiple(String.valueOf(redPacketMultiple));
        dialogBean.setMoreBtnText("继续玩玩");
        // The reward amount is coin × multiple, for example 10 × 3 = 30. It is queued even if the
        // view is gone, but the dialog appears only while a view is attached.
        DataRequestHolder.pull(new RedPacketReward(response.getRedPacketBusinessId(), response.getRedPacketId(), redPacketCoin * redPacketMultiple));
        if (view != null) {
            SceneAdSdk.showGeneralWinningDialog(dialogBean, view.getAdPath());
        }
    }

    private boolean isRewardEnabled(BaoQuGameResponse response) {
        // For example, switch on with 0 enabled and 0 obtainable gives false, and a null response
        // gives false.
        return response != null && response.isRedPacketSwitch() &&
                (response.getEnableRedPacketCount() > 0 || response.getObtainableRedPacketCount() > 0);
    }
}
