/*
 * Full-screen, non-cancelable dialog that shows a reward prompt for an ad module. show stores the
 * excitation data and auto-pop flag. onCreate then picks one of three containers by the remaining
 * award count and style, installs its view, feeds it the data and widens the window. The container
 * calls back through RewardDialogCallback to close the dialog, finish the host activity, open a
 * link, or ask whether the dialog popped up automatically.
 */
package com.obraren.sceneadsdk.adcore.base.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.obraren.sceneadsdk.adcore.ad.reward_download.view.BaseActivityDialog;
import com.obraren.sceneadsdk.adcore.base.views.reward_dialog.BaseRewardContainer;
import com.obraren.sceneadsdk.adcore.base.views.reward_dialog.CompleteRewardContainer;
import com.obraren.sceneadsdk.adcore.base.views.reward_dialog.CompleteRewardContainer2;
import com.obraren.sceneadsdk.adcore.base.views.reward_dialog.NoCompleteRewardContainer;
import com.obraren.sceneadsdk.adcore.base.views.reward_dialog.RewardDialogCallback;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.utils.StatusBarUtil;

public class RewardDialog extends BaseActivityDialog implements RewardDialogCallback {

    private AdModuleExcitationBean excitationBean;

    private boolean autoPop;

    public RewardDialog(Context context) {
        super(context);
        // Back presses do not cancel it, and it closes through requestClose.
        setCancelable(false);
    }

    private void setFullScreen() {
        Window window = getWindow();
        //设置窗口宽度为充满全屏
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        //将设置好的属性set回去
        StatusBarUtil.translateDialog(window);
        window.setAttributes(layoutParams);
    }

    @Override
    public void finishPage() {
        Activity activity = this.activity;
        if (activity != null){
            activity.finish();
        }
    }

    @Override
    public void handleJump(String url) {
        // Null or empty links are ignored. Others get an entry-source label and code appended
        // before launching.
        if (TextUtils.isEmpty(url)){
            return;
        }
        SceneAdSdk.launch(getContext(), StatisticsManager.addEnterFromToLaunchParam(url, "模块内引导弹窗", "40017"));
    }

    @Override
    public boolean isAutoPop() {
        return autoPop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseRewardContainer container = createContainer(excitationBean);
        // The container's view is installed before setData fills it, and the window is made
        // full-screen afterwards.
        setContentView(container.getContainer());
        container.setData(excitationBean);
        setFullScreen();
    }

    @Override
    public void requestClose() {
        dismiss();
    }

    public void show(AdModuleExcitationBean excitationBean){
        show(excitationBean, false);
    }

    public void show(AdModuleExcitationBean excitationBean, boolean autoPop) {
        // Stored before super.show() because onCreate reads excitationBean when it builds the
        // container.
        this.excitationBean = excitationBean;
        this.autoPop = autoPop;
        super.show();
    }

    private BaseRewardContainer createContainer(AdModuleExcitationBean excitationBean){
        BaseRewardContainer container;
        // A null bean, or one with awards still usable, gets the not-complete container. With none
        // left, a complete layout is used, and bounced style 1 picks the second variant.
        if (excitationBean != null && excitationBean.getUsableAwardCount() <= 0){
            if (excitationBean.getBouncedStyle() == 1){
                container = new CompleteRewardContainer2(getContext(), null, this);
            } else {
                container = new CompleteRewardContainer(getContext(), null, this);
            }
        } else {
            container = new NoCompleteRewardContainer(getContext(), null, this);
        }
        return container;
    }
}
