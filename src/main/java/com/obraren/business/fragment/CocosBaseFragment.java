package com.obraren.business.fragment;

import cocos.ICocosFragment;
import services.ServiceManager;

/**
 * js 游戏页面基类，集合常用功能
 * */
public abstract class CocosBaseFragment extends LayoutBaseFragment
        implements ICocosFragment {

    /** 是否监听返回键 */
    protected boolean takeOverBackPressed;
    /** 是否在resum和pause时执行脚本 */
    protected boolean callbackWhenResumAndPause = true;

    /**
     * 设置移动终端主动接管返回时执行的js脚本(window.onBackPressed)<br/>
     * @param takeOverBackPressed true 移动终端接管返回事件
     *
     * */
    @Override
    public void enableOnBackPressed(boolean takeOverBackPressed) {
        this.takeOverBackPressed = takeOverBackPressed;
    }

    /**
     * 监听windown:onPause
     * @param callback true:执行、false:不执行
     * */
    @Override
    public void callbackWhenResumAndPause(boolean callback) {
        this.callbackWhenResumAndPause = callback;
    }

    @Override
    public boolean onBackPressed() {
        // When taken over, the back press is passed to the script's window.onBackPressed on the GL
        // thread. Returning true keeps the activity from running its own back handling. Otherwise
        // LayoutBaseFragment's default returns false.
        if (takeOverBackPressed) {
            runOnGLThread(() ->
                    ServiceManager.getInstance().getCocosService().cocos2dxJavascriptJavaBridgeEvalString("window.onBackPressed()"));
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // On by default. super.onPause runs first, so page tracking and isPause are updated before
        // the script is queued.
        if (callbackWhenResumAndPause) {
            runOnGLThread(() ->
                    ServiceManager.getInstance().getCocosService().cocos2dxJavascriptJavaBridgeEvalString("window:onPause()"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callbackWhenResumAndPause) {
            // super.onResume runs first, which also replays the lazy-load visibility check before
            // the script is queued.
            runOnGLThread(() ->
                    ServiceManager.getInstance().getCocosService().cocos2dxJavascriptJavaBridgeEvalString("window:onResume()"));
        }
    }
}
