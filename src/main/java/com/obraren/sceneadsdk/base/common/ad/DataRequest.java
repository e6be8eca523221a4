/*
 * Contract for a backend request that reports its outcome through DataRequestCallback.
 */
package com.obraren.sceneadsdk.base.common.ad;

public interface DataRequest {
    /**
     * 向后台请求数据
     */
    void doRequest(DataRequestCallback callback);

}
