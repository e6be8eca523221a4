// Stand-in for the Mintegral (mbridge) ad SDK: the media (image/video) view of a campaign.
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.Campaign;

public class MBMediaView extends FrameLayout {

    private Campaign campaign;

    public MBMediaView(Context context) {
        super(context);
    }

    public void setAllowScreenChange(boolean allow) {
    }

    public void setProgressVisibility(boolean visible) {
    }

    public void setVideoSoundOnOff(boolean on) {
    }

    public void setNativeAd(Campaign campaign) {
        this.campaign = campaign;
        setContentDescription(campaign != null ? campaign.getAppName() : null);
    }
}
