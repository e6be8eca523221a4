// Stand-in for the CSJ (Pangle/bytedance) ad SDK: plays a video ad as a view over the activity for a fixed time; it can be skipped, and closed once played.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

abstract class VideoAdView {
    /** How long the stand-in's video plays. */
    static final long VIDEO_TIME = 15000;

    private final String codeId;

    VideoAdView(String codeId) {
        this.codeId = codeId;
    }

    void play(Activity activity) {
        final FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(Color.BLACK);
        TextView label = text(view, "视频广告 " + codeId, Gravity.CENTER);
        final TextView skip = text(view, "跳过", Gravity.TOP | Gravity.END);
        final TextView close = text(view, "关闭", Gravity.TOP | Gravity.START);
        close.setVisibility(View.GONE);
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable complete = () -> {
            skip.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
            onComplete();
        };
        label.setOnClickListener(v -> onClick());
        skip.setOnClickListener(v -> {
            handler.removeCallbacks(complete);
            onSkip();
            end(view);
        });
        close.setOnClickListener(v -> end(view));
        // Added as an overlay to the activity's content rather than in the SDK's own activity, so
        // it shares that activity's lifecycle.
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        onShow();
        // Completion comes after a fixed VIDEO_TIME whatever the ad, while the SDK waits for its
        // video to end.
        handler.postDelayed(complete, VIDEO_TIME);
    }

    private static TextView text(FrameLayout parent, String text, int gravity) {
        TextView textView = new TextView(parent.getContext());
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        parent.addView(textView, new FrameLayout.LayoutParams(-2, -2, gravity));
        return textView;
    }

    private void end(View view) {
        ((ViewGroup) view.getParent()).removeView(view);
        onClose();
    }

    abstract void onShow();

    abstract void onClick();

    abstract void onComplete();

    abstract void onSkip();

    abstract void onClose();
}
