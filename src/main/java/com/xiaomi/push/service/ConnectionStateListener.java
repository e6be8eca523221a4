/*
 * Watches connection state changes from the push clients manager and passes binds and unbinds on
 * to ReconnectHelper, using the service given at construction.
 */
package com.xiaomi.push.service;

/**
 * State listener for {@link PushClientsManager.ConnectionManager}, handles connection state changes.
 */
final class ConnectionStateListener implements PushClientsManager.ConnectionManager.StateListener {
    final XMPushService xmPushService;

    ConnectionStateListener(XMPushService xmPushService) {
        this.xmPushService = xmPushService;
    }

    @Override
    public void onStateChanged(PushClientsManager.ClientStatus oldState, PushClientsManager.ClientStatus newState, int errReason) {
        // Only binded and unbind are handled, and oldState is never read. On bind, onBinded runs
        // before afterBinded.
        if (newState == PushClientsManager.ClientStatus.binded) {
            // 连接成功
            ReconnectHelper.onBinded(xmPushService);
            ReconnectHelper.afterBinded(xmPushService);
        } else if (newState == PushClientsManager.ClientStatus.unbind) {
            // 连接断开
            ReconnectHelper.onUnbind(xmPushService, 70000001, " the push is not connected.");
        }
    }
}
