/*
 * Result of BqGameHandler.init, always delivered on the UI thread; onFail receives the exception
 * message.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.bqgame;

public interface InitCallback {
    void onComplete();
    void onFail(String errMsg);
}
