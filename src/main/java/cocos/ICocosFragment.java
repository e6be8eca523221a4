/*
 * Gives other code the host activity of a Cocos game page, lets it turn back-key and resume/pause
 * script callbacks on or off, and lets it run work on the game's GL thread and reach the feed ad
 * container.
 */
package cocos;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * cocos游戏页面
 */
public interface ICocosFragment {

    Activity getActivity();

    /**
     * 移动终端是否接管返回事件(window.onBackPressed)
     */
    void enableOnBackPressed(boolean takeOverBackPressed);

    /**
     * resume和pause时是否执行脚本(window:onResume/window:onPause)
     */
    void callbackWhenResumAndPause(boolean callback);

    /**
     * 在游戏的GL线程执行
     */
    void runOnGLThread(Runnable runnable);

    /**
     * 信息流广告的容器
     */
    ViewGroup getFeedAdContainer();
}
