package com.obraren.sceneadsdk.base.net;

public interface NetRequestListener<T> {
    void onSuccess(T dataBean);
    void onFail(String errorMsg);
}
