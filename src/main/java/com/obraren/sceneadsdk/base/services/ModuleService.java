/*
 * Keeps a process-wide registry that maps a service interface to its implementation. getService
 * first looks for a registered instance. If there is none, it builds the interface's nested
 * EmptyService by reflection, stores it and returns whichever instance is in the map after that.
 * As a result, callers get a fallback instead of null, and a later registerService replaces the
 * fallback.
 */
package com.obraren.sceneadsdk.base.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 模块服务中心：各模块注册自己的服务实现，未注册时返回该接口的EmptyService，从不返回null
 */
public final class ModuleService {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ModuleService() {
    }

    public static <T> void registerService(Class<T> clz, T service) {
        // ConcurrentHashMap rejects a null service with a NullPointerException.
        SERVICES.put(clz, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clz) {
        Object service = SERVICES.get(clz);
        if (service == null) {
            try {
                // Needs a nested class named EmptyService with a no-argument constructor; without
                // one, the call fails with IllegalStateException.
                service = Class.forName(clz.getName() + "$EmptyService").getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("no service for " + clz.getName(), e);
            }
            // putIfAbsent followed by a re-read keeps a service that another thread registered in
            // the meantime, rather than overwriting it with the fallback.
            SERVICES.putIfAbsent(clz, service);
            service = SERVICES.get(clz);
        }
        return (T) service;
    }
}
