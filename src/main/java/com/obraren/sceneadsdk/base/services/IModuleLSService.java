/*
 * Declares an on/off query; the default implementation reports disabled.
 */
package com.obraren.sceneadsdk.base.services;

/**
 * 锁屏模块服务
 */
public interface IModuleLSService {

    boolean isEnable();

    class EmptyService implements IModuleLSService {
        @Override public boolean isEnable() { return false; }
    }
}
