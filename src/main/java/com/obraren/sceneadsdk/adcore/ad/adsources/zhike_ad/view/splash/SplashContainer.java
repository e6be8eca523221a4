/*
 * Base for splash layouts: the constructor inflates the subclass's layout without a parent, then
 * calls initViews so subclasses can look up child views with findView.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.splash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

public abstract class SplashContainer {

    private final View container;

    public SplashContainer(Context context) {
        // getLayoutId and initViews run before subclass constructors, so they must not depend on
        // state those constructors set.
        container = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        initViews();
    }

    protected <T extends View> T findView(int resId) {
        return container == null ? null : container.findViewById(resId);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initViews();

    public View getContainer() {
        return container;
    }

    public abstract ImageView getBannerIv();

    public abstract void updateCountdown(int time);


    public abstract View getSkipBtn();
}
