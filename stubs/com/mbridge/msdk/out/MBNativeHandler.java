// Stand-in for the Mintegral (mbridge) ad SDK: binds campaigns to views; a click on a bound view is the ad click.
package com.mbridge.msdk.out;

import android.view.View;

import java.util.List;

public class MBNativeHandler {

    public void registerView(View view, List<View> clickViews, Campaign campaign) {
        for (View clickView : clickViews) {
            clickView.setTag(campaign);
        }
    }

    public void unregisterView(View view, Campaign campaign) {
        view.setTag(null);
    }
}
