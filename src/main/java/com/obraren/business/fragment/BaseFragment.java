/*
 * Base fragment that keeps three flags (initialised, selected, paused) and reports page visibility
 * to two analytics libraries. Hosts set selection through onSelected, onUnSelected or
 * setHasSelect, and call tryInit to run the subclass's firstInit at most once. onResume and
 * onPause flip isPause and open and close a Umeng page named by TAG, while the Sensors Data hooks
 * forward view creation, visibility hints, hidden changes and resume.
 */
package com.obraren.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackFragmentAppViewScreen;
import com.umeng.analytics.MobclickAgent;

/**
 * fragment 基类
 * */
@SensorsDataTrackFragmentAppViewScreen
public abstract class BaseFragment extends Fragment {

    /** log Tag */
    protected String TAG = getClass().getName();
    /** 是否已经初始化 */
    protected boolean hasInit;
    /** 被选择中 */
    protected boolean hasSelect;
    /** 是否进入后台 */
    protected boolean isPause;


    /** 初始化页面数据 */
    public abstract void firstInit();

    public boolean hasInit() {
        return hasInit;
    }

    public boolean hasSelect() {
        return hasSelect;
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * 是否可以关闭
     * @return  true 可以/false 不可以
     * */
    public boolean isCanFinish() {
        // Returns true by default; a subclass overrides this to refuse closing.
        return true;
    }

    /**
     * 初始化参数数据
     * */
    private void loadArguments() {
        getArguments();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    /**
     * 监听Activity back事件
     * @return true 不再执行activity back操作
     * */
    public abstract boolean onBackPressed();

    public void onNewIntent(Intent intent) {
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * 被选中时触发
     * */
    public void onSelected() {
        hasSelect = true;
    }

    /**
     * 未被选中
     * */
    public void onUnSelected() {
        hasSelect = false;
    }

    public void onReselected() {
    }

    /** viewPager + fragmentPageAdapter 监听 dy */
    public void onPageScrollStateChanged(final int position, final int state) {
    }

    /**
     * 设置是否被选中
     * @param hasSelect 是否被选中
     * */
    public void setHasSelect(boolean hasSelect) {
        this.hasSelect = hasSelect;
    }

    /**
     * 尝试初始化方法
     * */
    public void tryInit() {
        // A detached fragment is skipped and hasInit stays false, so a later call after
        // re-attaching can still initialise. hasInit is set only after firstInit returns, so if
        // firstInit throws, the next call retries it.
        if (!hasInit && !isDetached()) {
            firstInit();
            hasInit = true;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // isPause is cleared right after super, so a subclass overriding onResume sees false once
        // super returns.
        isPause = false;
        // TAG is getClass().getName() of the runtime subclass, so each concrete fragment reports
        // under its own fully qualified class name; the matching onPageEnd is in onPause.
        MobclickAgent.onPageStart(TAG);
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
