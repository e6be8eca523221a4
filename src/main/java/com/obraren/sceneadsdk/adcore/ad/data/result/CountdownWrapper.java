/*
 * Wraps a CountdownNativeAdRender. AdViewWrapper receives the same object as its delegate, and the
 * two countdown methods here forward to it unchanged.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.widget.TextView;

/**
 * 带倒计时的广告包装类，倒计时相关调用转给被包装对象
 */
public class CountdownWrapper extends AdViewWrapper implements render.CountdownNativeAdRender{
    /**
     * Kept with the narrower countdown type, so the forwarding calls need no cast.
     */
    protected final render.CountdownNativeAdRender delegate;

    public CountdownWrapper(render.CountdownNativeAdRender delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public TextView getCountdownTV() {
        return this.delegate.getCountdownTV();
    }

    @Override
    public void renderCountdownTime(int second) {
        this.delegate.renderCountdownTime(second);
    }
}
