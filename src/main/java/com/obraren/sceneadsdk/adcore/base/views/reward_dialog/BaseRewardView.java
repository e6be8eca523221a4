/*
 * Base for a reward-dialog view: the constructor inflates the subclass's layout without attaching
 * it to the parent and keeps the given listener. Subclasses fill the view in setData and look up
 * children through findViewById. destroy drops the listener, so subclasses must tolerate a null
 * mListener after that.
 */
package com.obraren.sceneadsdk.adcore.base.views.reward_dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

public abstract class BaseRewardView {

    RewardViewListener mListener;
    private final View mContentView;

    public BaseRewardView(Context context, ViewGroup parent, RewardViewListener listener) {
        // Stored before inflation, so the listener is already set when getLayoutId runs.
        mListener = listener;
        // getLayoutId is called from this constructor, before subclass field initialisers run, so
        // it must return a value that does not depend on subclass instance fields.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
    }

    public void destroy(){
        mListener = null;
    }

    public abstract void setData(AdModuleExcitationBean adModuleExcitationBean);

    /**
     * 布局ID
     */
    @LayoutRes
    abstract int getLayoutId();

    public <T extends View> T findViewById(@IdRes int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    /**
     * The cast is unchecked, so a caller asking for a type the inflated root is not gets a
     * ClassCastException at its own call site.
     */
    public <T extends ViewGroup> T getContainer(){
        return (T) mContentView;
    }
}
