/*
 * A do-nothing IAdListener2 in which every callback written here has an empty body. It can fill a
 * required listener slot or be subclassed to override only the callbacks needed.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

public class EmptyAdListener implements IAdListener2
{

    @Override
    public void onAdClicked()
    {

    }

    /**
     * Both onAdShowFailed forms are empty, so a subclass that overrides one still gets nothing
     * from the other.
     */
    @Override
    public void onAdShowFailed(ErrorInfo errorInfo)
    {

    }

    @Override
    public void onAdShowFailed()
    {

    }

    @Override
    public void onStimulateSuccess()
    {

    }

    @Override
    public void onAdLoaded()
    {

    }

    @Override
    public void onAdFailed(String message)
    {

    }

    @Override
    public void onRewardFinish()
    {

    }

    @Override
    public void onAdClosed()
    {

    }

    @Override
    public void onVideoFinish()
    {

    }

    @Override
    public void onSkippedVideo()
    {

    }

    @Override
    public void onAdShowed()
    {

    }
}
