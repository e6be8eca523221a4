// Stand-in for the Baidu mobads SDK: the content-feed (CPU) view; no Baidu service here, so it reports no fill once shown.
package com.baidu.mobads;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.baidu.mobads.production.cpu.CPUWebAdRequestParam;

public class CpuAdView extends FrameLayout {

    public interface CpuAdViewInternalStatusListener {
        void loadDataError(String msg);

        void onAdClick();

        void onAdImpression(String adNums);

        void onContentClick();

        void onContentImpression(String contentNums);
    }

    private final CpuAdViewInternalStatusListener listener;

    public CpuAdView(Context context, String appId, int channelId, CPUWebAdRequestParam param, CpuAdViewInternalStatusListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so taking the view out and back reports no fill again, unlike the
        // SDK, which loads its feed here.
        if (listener != null) {
            listener.loadDataError("no fill");
        }
    }

    public boolean onKeyBackDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        removeAllViews();
    }
}
