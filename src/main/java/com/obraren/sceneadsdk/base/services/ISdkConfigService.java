/*
 * Declares a city lookup whose default implementation returns null.
 */
package com.obraren.sceneadsdk.base.services;

/**
 * SDK配置服务
 */
public interface ISdkConfigService {

    String getCity();

    class EmptyService implements ISdkConfigService {
        @Override public String getCity() { return null; }
    }
}
