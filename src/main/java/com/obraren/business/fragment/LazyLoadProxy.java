/*
 * Tracks whether a fragment has reached onActivityCreated and is marked visible, and fires
 * lazyFetchData once, the first time both hold. Owners call onActivityCreated, setUserVisibleHint
 * and onResume from the matching fragment callbacks. An early visible hint only records isVisible,
 * and the resume re-sends it once the fragment is prepared.
 */
package com.obraren.business.fragment;

import androidx.fragment.app.Fragment;

/**
 * 该类用于简化以fragment形式懒加载的封装
 */
public abstract class LazyLoadProxy {

    private Boolean isVisible = false;

    protected Boolean isPrepared = false;

    protected Boolean isFirst = true;

    private Fragment fragment;

    public LazyLoadProxy(Fragment fragment) {
        this.fragment = fragment;
    }

    private void tryLazyFetch() {
        if (isPrepared && isVisible && isFirst) {
            lazyFetchData();
            isFirst = false;
        }
    }

    /**
     * 需要在Fragment的OnActivityCreated生命周期调用此方法
     */
    public void onActivityCreated() {
        isPrepared = true;
    }

    /**
     * 一般来说无需处理，如果使用了FragmentPageAdapter和FragmentStatePageAdapter则需要判断是否需要执行用户可见的状态
     */
    public void onResume() {
        if (fragment.getUserVisibleHint()) {
            // Example: a true hint before onActivityCreated only sets isVisible. After
            // onActivityCreated, onResume re-sends true, which gives onVisible, then
            // lazyFetchData, and isFirst turns false, so later resumes call only onVisible.
            fragment.setUserVisibleHint(true);
        }
    }

    /**
     * 需要在Fragment的setUserVisibleHint中调用此方法
     */
    public void setUserVisibleHint() {
        if (fragment.getUserVisibleHint()) {
            isVisible = true;
            if (isPrepared) {
                onVisible();
            }
            tryLazyFetch();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 第一次可见且已准备好时调用，只执行一次
     */
    public abstract void lazyFetchData();

    /**
     * 相当于Fragment的onResume
     */
    public abstract void onVisible();

    /**
     * 相当于Fragment的onPause
     */
    public abstract void onInvisible();

}
