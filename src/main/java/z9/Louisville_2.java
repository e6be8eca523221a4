package z9;

import android.widget.TextView;

import render.NativeAdRender;

/**
 * 带倒计时的原生广告模板
 */
public interface Louisville_2 extends NativeAdRender {

    TextView getCountdownTV();

    void renderCountdownTime(int second);
}
