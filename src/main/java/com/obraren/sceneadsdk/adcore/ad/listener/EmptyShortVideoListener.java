/*
 * A do-nothing short video listener in which every callback written here has an empty body. It can
 * fill a required listener slot or be subclassed to override only some callbacks.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

public class EmptyShortVideoListener implements KuaiShouShortVideoListener
{
    @Override
    public void onAdLoaded()
    {

    }

    /**
     * The loaded content object is ignored.
     */
    @Override
    public void onContentLoaded(Object object)
    {

    }

    @Override
    public void onAdShowed()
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
    public void onAdClicked()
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
    public void onRewardFinish()
    {

    }

    @Override
    public void onAdClosed()
    {

    }

    @Override
    public void onAdFailed(String errorMsg)
    {

    }
}
