package com.obraren.vipgift.application;

/**
 * 按进程区分的应用初始化代理
 */
public interface AppProxy {
    void onCreate();
}
