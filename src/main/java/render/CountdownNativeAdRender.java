/*
 * Extends the native ad template with a countdown text view and a method that shows the seconds
 * left.
 */
package render;

import android.widget.TextView;


/**
 * 带倒计时的原生广告模板
 */
public interface CountdownNativeAdRender extends NativeAdRender {

    TextView getCountdownTV();

    void renderCountdownTime(int second);
}
