// Stand-in for the CSJ (Pangle/bytedance) ad SDK: a loaded splash ad, a plain view that counts down and ends.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {
    /** How long the splash stays before it reports its time is over, as the SDK's splash does. */
    public static final long SHOW_TIME = 5000;

    private final FrameLayout view;
    private AdInteractionListener listener;

    TTSplashAd(Context context, String codeId) {
        view = new FrameLayout(context);
        // A coloured box with the code id stands in for the ad's picture or video.
        view.setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
        TextView label = new TextView(context);
        label.setText("广告 " + codeId);
        label.setTextColor(Color.WHITE);
        view.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView skip = new TextView(context);
        // A fixed label with no countdown, unlike the SDK's skip button, which counts the seconds
        // down.
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        view.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        final Runnable timeOver = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdTimeOver();
                }
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(view, 1);
                }
                view.postDelayed(timeOver, SHOW_TIME);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                view.removeCallbacks(timeOver);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(view, 1);
                }
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.removeCallbacks(timeOver);
                if (listener != null) {
                    listener.onAdSkip();
                }
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    /** No click-eye (small window after the splash) in the stand-in. */
    public int[] getSplashClickEyeSizeToDp() {
        return null;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
