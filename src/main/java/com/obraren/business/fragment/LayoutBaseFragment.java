/*
 * Base fragment that inflates layoutResID, binds ButterKnife views and adds lazy loading on top of
 * the visibility hint. An inner LazyLoadProxy receives onActivityCreated, every setUserVisibleHint
 * and every onResume, and calls back into this fragment's lazyFetchData, onVisible and
 * onInvisible, which subclasses override. firstInit and onBackPressed get empty defaults.
 */
package com.obraren.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * layout布局基Fragment
 * */
public abstract class LayoutBaseFragment extends BaseLoadingFragment {

    /**
     * The proxy is created with the instance, so it exists before any lifecycle or visibility
     * callback reaches it.
     */
    private InnerLazyProxy innerLazyLoadProxyFragment = new InnerLazyProxy(this);

    private Unbinder unbinder;

    /**
     * 是否已执行onActivityCreated
     * */
    protected boolean isPrepared() {
        return innerLazyLoadProxyFragment.isPrepared;
    }

    /**
     * 判断是否是第一次初始化Fragment
     */
    protected boolean isFirst() {
        return innerLazyLoadProxyFragment.isFirst;
    }

    /**
     * 用于解耦LazyProxyFragmentOnResume
     */
    protected void lazyLoadProxyFragmentOnResume() {
        // The proxy re-sends a true visible hint through setUserVisibleHint, so a fragment marked
        // visible before onActivityCreated still gets onVisible and its lazy fetch on resume.
        innerLazyLoadProxyFragment.onResume();
    }

    /**
     * 第一次可见后开始加载(只执行一次)
     */
    protected void lazyFetchData() {
        // nothing
    }

    /**
     * 完全可见，相当于Fragment的onResume
     */
    protected void onVisible() {
        // nothing
    }

    /**
     * 不可见,相当于Fragment的onPause
     */
    protected void onInvisible() {
        // nothing
    }

    /**
     * fragment onResume
     * */
    @Override
    public void onResume() {
        super.onResume();
        lazyLoadProxyFragmentOnResume();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        innerLazyLoadProxyFragment.onActivityCreated();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This is forwarded after super so the proxy reads the hint just stored. It also runs when
        // the proxy itself re-sends the hint on resume.
        innerLazyLoadProxyFragment.setUserVisibleHint();

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(layoutResID(), container, false);
        // The Unbinder is kept for onDestroyView; it stays null if no view was inflated, hence the
        // null check there.
        unbinder = ButterKnife.bind(this, layout);
        return layout;
    }

    /**
     * fragment对应的layout布局
     * */
    protected abstract int layoutResID();

    /**
     * Fragmnet onDetroyView
     * */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 当Activity的onWindowFocusChanged()触发时回调，需要手动触发
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        // nothing
    }

    public void onRestart() {
        // nothing
    }

    private class InnerLazyProxy extends LazyLoadProxy {

        public InnerLazyProxy(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void lazyFetchData() {
            // These forward to the outer fragment's overridable hooks, so subclasses change lazy
            // behaviour by overriding those methods rather than the proxy.
            LayoutBaseFragment.this.lazyFetchData();
        }

        @Override
        public void onVisible() {
            LayoutBaseFragment.this.onVisible();
        }

        @Override
        public void onInvisible() {
            LayoutBaseFragment.this.onInvisible();
        }
    }

    @Override
    public void firstInit() {

    }

    @Override
    public boolean onBackPressed() {
        // nothing
        return false;
    }
}
