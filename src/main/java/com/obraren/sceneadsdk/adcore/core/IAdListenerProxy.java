/*
 * A listener that wraps another one; getSourceListener returns the wrapped listener.
 */
package com.obraren.sceneadsdk.adcore.core;

/**
 * 代理广告回调，可取得被代理的回调
 */
public interface IAdListenerProxy extends IAdListener {

    IAdListener getSourceListener();
}
