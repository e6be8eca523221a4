// Stand-in for the Mintegral (mbridge) ad SDK: a loaded native ad campaign.
package com.mbridge.msdk.out;

public interface Campaign {

    String getAppName();

    String getAppDesc();

    String getAdCall();

    String getIconUrl();

    String getImageUrl();

    String getPackageName();

    int getAdchoiceSizeWidth();

    int getAdchoiceSizeHeight();
}
