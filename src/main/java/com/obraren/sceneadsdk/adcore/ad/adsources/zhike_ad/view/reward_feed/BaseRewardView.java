/*
 * Inflates a subclass's layout using the host's context and container, then lets the subclass look
 * up its child views. destroy drops the host reference, so later callbacks see null.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.reward_feed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public abstract class BaseRewardView implements RewardView {

    protected RewardPage host;

    protected View container;

    BaseRewardView(RewardPage host) {
        this.host = host;
        LayoutInflater inflater = LayoutInflater.from(host.getContext());
        // Passing the parent with attachToRoot false sets the root's layout params from that
        // parent but leaves it detached, so the caller must add it.
        container = inflater.inflate(layoutRes(), host.getContainerView(), false);
        // This runs inside the superclass constructor, before subclass field initializers, so
        // fields assigned in initViews must not carry initializers of their own.
        initViews();
    }

    @LayoutRes
    protected abstract int layoutRes();

    protected abstract void initViews();


    protected <T extends View> T findView(@IdRes int id) {
        if (container == null) {
            return null;
        }

        return container.findViewById(id);
    }

    @Override
    public void destroy() {
        host = null;
    }

    @Override
    public View getContainer() {
        return container;
    }


}
