// Stand-in for the Xiaomi push SDK: client states and the connection state listener type.
package com.xiaomi.push.service;

public class PushClientsManager {

    public enum ClientStatus {
        unbind,
        binding,
        binded
    }

    public static class ConnectionManager {
        public interface StateListener {
            void onStateChanged(ClientStatus oldState, ClientStatus newState, int errReason);
        }
    }
}
