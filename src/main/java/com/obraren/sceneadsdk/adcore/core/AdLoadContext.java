/*
 * Callbacks a loader can query on its worker.
 */
package com.obraren.sceneadsdk.adcore.core;

/**
 * 广告加载上下文（由 AdWorker 提供）
 */
public interface AdLoadContext {

    String appendDebugMessage(String message);

    boolean isCacheMode();

    boolean isFillHighEcpmPoolMode();
}
