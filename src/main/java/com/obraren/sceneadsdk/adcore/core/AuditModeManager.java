/*
 * Keeps one process-wide audit status, taken from the device activation response.
 */
package com.obraren.sceneadsdk.adcore.core;

/**
 * 审核模式：由设备激活接口返回的状态决定
 */
public final class AuditModeManager {

    private static final AuditModeManager INSTANCE = new AuditModeManager();

    /**
     * This is volatile so that a status written on a network thread is seen by other threads
     * without locking.
     */
    private volatile int auditStatus;

    private AuditModeManager() {
    }

    public static AuditModeManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param status 设备激活接口返回的审核状态
     */
    public void updateAuditModeFromNet(int status) {
        this.auditStatus = status;
    }
}
