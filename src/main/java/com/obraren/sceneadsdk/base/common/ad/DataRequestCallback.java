/*
 * Receives a DataRequest result: an integer score on success, or an error message on failure.
 */
package com.obraren.sceneadsdk.base.common.ad;

public interface DataRequestCallback {
    void onSuccess(int score);
    void onFail(String errorMsg);
}
