// Stand-in for the Mintegral (mbridge) ad SDK: the ad-choice badge of a campaign.
package com.mbridge.msdk.widget;

import android.content.Context;
import android.widget.ImageView;

import com.mbridge.msdk.out.Campaign;

public class MBAdChoice extends ImageView {

    public MBAdChoice(Context context) {
        super(context);
    }

    public void setCampaign(Campaign campaign) {
        setContentDescription(campaign != null ? campaign.getAppName() : null);
    }
}
