/*
 * Hosts a Cocos2d-x game view inside the business_fragment_cocos layout and connects it to native
 * code. onViewCreated creates the GL surface, adds it to the game container and binds a
 * CocosInterfaceImpl through CocosBridgeHandle; onDestroyView releases both. Back presses, when
 * taken over, and resume and pause, unless turned off, reach the game by evaluating JavaScript on
 * the GL thread through the cocos service.
 */
package com.obraren.business.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obraren.business.R;
import com.obraren.business.cocos.bridge.CocosBridgeHandle;
import com.obraren.business.cocos.bridge_interface.CocosInterfaceImpl;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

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
    /** 游戏画面 */
    protected Cocos2dxGLSurfaceView mGLSurfaceView;
    /** 信息流广告容器 */
    protected ViewGroup mFeedAdContainer;
    /** 游戏调用的native接口 */
    protected CocosInterfaceImpl mCocosInterface;

    @Override
    protected int layoutResID() {
        return R.layout.business_fragment_cocos;
    }

    /**
     * 放入游戏画面并绑定桥接接口
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFeedAdContainer = view.findViewById(R.id.cocos_feed_ad_container);
        // The surface view exists only between onViewCreated and onDestroyView; runOnGLThread, and
        // through it onBackPressed, onPause and onResume, dereference it.
        mGLSurfaceView = new Cocos2dxGLSurfaceView(getActivity());
        ((ViewGroup) view.findViewById(R.id.cocos_game_container)).addView(mGLSurfaceView);
        mCocosInterface = new CocosInterfaceImpl(this);
        CocosBridgeHandle.bindBridge(mCocosInterface, mGLSurfaceView);
    }

    @Override
    public void onDestroyView() {
        // The bridge is recycled and the interface destroyed before super.onDestroyView, which
        // unbinds the ButterKnife views.
        CocosBridgeHandle.recycle();
        mCocosInterface.destroy();
        super.onDestroyView();
    }

    @Override
    public void runOnGLThread(Runnable runnable) {
        // queueEvent posts the runnable to the surface's GL render thread, where every script
        // evaluation in this class runs.
        mGLSurfaceView.queueEvent(runnable);
    }

    @Override
    public ViewGroup getFeedAdContainer() {
        return mFeedAdContainer;
    }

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
        // When the game has taken over back, the script is queued and true is returned at once, so
        // the activity skips its own back handling without waiting for the script. Otherwise the
        // LayoutBaseFragment default of false lets the activity go back.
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
        if (callbackWhenResumAndPause) {
            runOnGLThread(() ->
                    ServiceManager.getInstance().getCocosService().cocos2dxJavascriptJavaBridgeEvalString("window:onPause()"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callbackWhenResumAndPause) {
            runOnGLThread(() ->
                    ServiceManager.getInstance().getCocosService().cocos2dxJavascriptJavaBridgeEvalString("window:onResume()"));
        }
    }
}
