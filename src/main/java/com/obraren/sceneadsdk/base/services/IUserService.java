/*
 * Declares a user lookup and coin add and subtract operations that take Volley listeners. The
 * default implementation returns no user and ignores every call without invoking the listener, so
 * callers waiting on a listener get no reply while no real service is registered.
 */
package com.obraren.sceneadsdk.base.services;

import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;

import org.json.JSONObject;

import com.android.volley.Response;

/**
 * 用户与金币服务
 */
public interface IUserService {

    WxUserLoginResult getWxUserInfo();

    void getUserInfoFromNet(Response.Listener<JSONObject> listener);

    void addCoin(int coinWorthId, int multiple, String extrajs, Response.Listener<JSONObject> listener);

    /**
     * Takes no listener, so the caller is not told the outcome through this method.
     */
    void subtractCoin(int minusCoin, int multiple, String extrajs);

    class EmptyService implements IUserService {
        @Override public WxUserLoginResult getWxUserInfo() { return null; }
        @Override public void getUserInfoFromNet(Response.Listener<JSONObject> listener) { }
        @Override public void addCoin(int coinWorthId, int multiple, String extrajs, Response.Listener<JSONObject> listener) { }
        @Override public void subtractCoin(int minusCoin, int multiple, String extrajs) { }
    }
}
