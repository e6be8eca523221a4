/*
 * Declares a service type with no methods, plus a default implementation that does nothing.
 */
package com.obraren.sceneadsdk.base.services;

/**
 * 推送模块服务
 */
public interface IJPushService {

    class EmptyService implements IJPushService {
    }
}
