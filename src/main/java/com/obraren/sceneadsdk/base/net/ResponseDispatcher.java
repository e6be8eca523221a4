/*
 * Moves network results onto the UI thread by posting each success or error callback through
 * ThreadUtils. A null callback is ignored and nothing is posted.
 */
package com.obraren.sceneadsdk.base.net;

import thread.ThreadUtils;

/**
 * 回调分发器，将所有的回调都发送至主线程
 */
public class ResponseDispatcher {

    /**
     * 返回回调，success回调
     * @param callback 回调接口
     * @param object   回调数据
     */
    public static <T> void success(final NetRequestListener<T> callback, final T object) {
        if (callback != null) {
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    // The value is captured when the result arrives and delivered later, once the
                    // UI thread runs the posted task.
                    callback.onSuccess(object);
                }
            });
        }
    }

    /**
     * 返回回调，error回调
     * @param callback 回调接口
     * @param message 错误信息
     */
    public static void error(final NetRequestListener callback, final String message) {
        if (callback != null) {
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    // Error callbacks receive only the message string, not the original exception.
                    callback.onFail(message);
                }
            });
        }
    }

}
